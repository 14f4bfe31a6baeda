/*
 * Opens a channel from a link. The intent's data URI is sent to the decodeUrl API, and when the
 * response identifies a channel, DataManager fetches that channel by its id and its feed is
 * opened. Responses of any other type are ignored, and errors from either call are logged.
 */
package ru.bravilia.twiner.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.net.DecodeUrlRequest;
import ru.bravilia.twiner.net.DecodeUrlResponse;
import ru.bravilia.twiner.net.MainApi;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseActivity;

import timber.log.Timber;

public class OpenPublicChannelActivity extends BaseActivity {

  MainApi mainApi;
  DataManager dataManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getComponent(this).inject(this);

    // The intent must carry a data URI; a null one fails on toString below.
    Uri data = getIntent().getData();
    DecodeUrlRequest request = new DecodeUrlRequest();
    request.url = data.toString();

    // The request is subscribed on the io scheduler, and the nested channel subscription is
    // registered with addDisposable as well, like the outer one.
    addDisposable(mainApi.decodeUrl(request)
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
          if (response.type == DecodeUrlResponse.Type.CHANNEL) {
            addDisposable(dataManager.getChannel(response.id)
                .doOnError(throwable -> {
                  Exceptions.propagate(new IllegalArgumentException("ttttt"));
                })
                .subscribe(channel -> {
                  Navigator.openChannelFeed(OpenPublicChannelActivity.this, channel);
                }, Timber::e));
          }
        }, Timber::e));
  }
}
