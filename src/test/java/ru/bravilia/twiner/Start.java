package ru.bravilia.twiner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start: runs StartScreen, which starts the server stand-in on a free port, launches
 * LauncherActivity under Robolectric (the app's host here), prints the main screen's texts and
 * writes a screenshot. Usage: mvn -q test-compile exec:exec@start
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
