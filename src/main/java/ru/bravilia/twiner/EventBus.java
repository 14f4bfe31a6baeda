/*
 * An in-process publish/subscribe hub built on RxJava PublishSubjects. The emit methods push
 * channel, source, reload and generic events into separate subjects. The get and observe methods
 * return those subjects as Observables, and the observe methods filter them to one channel or
 * source by id. Subscribers receive only events emitted after they subscribe, because nothing is
 * replayed or buffered.
 */
package ru.bravilia.twiner;

import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.data.User;

public class EventBus {
    public enum ChannelEventType {
        CREATED,
        UPDATED,
        DELETED,
        RELOAD
    }

    public enum SourceEventType {
        CREATED,
        UPDATED,
        DELETED
    }

    /**
     * A marker with no payload, used directly for reload and user-change signals and as the base
     * of ChannelEvent.
     */
    public static class Event {}

    public static class ChannelEvent extends Event {
        private final ChannelEventType type;
        private final Channel channel;

        public ChannelEvent(ChannelEventType type, Channel channel) {
            this.type = type;
            this.channel = channel;
        }

        public ChannelEventType getType() {
            return type;
        }

        public Channel getChannel() {
            return channel;
        }
    }

    private final PublishSubject<ChannelEvent> channelSubject = PublishSubject.create();
    private final PublishSubject<Pair<SourceEventType, Source>> sourceSubject = PublishSubject.create();

    private final PublishSubject<Pair<Object, Channel>> channelPairSubject = PublishSubject.create();

    private final PublishSubject<Event> eventSubject = PublishSubject.create();
    private final PublishSubject<Event> reloadSubject = PublishSubject.create();

    /**
     * Goes to reloadSubject, not channelSubject, so channel subscribers never see it; no method
     * here emits ChannelEventType.RELOAD.
     */
    public void emitReload() {
        reloadSubject.onNext(new Event());
    }

    public void emitChannelCreated(Channel channel) {
        channelSubject.onNext(new ChannelEvent(ChannelEventType.CREATED, channel));
    }

    public void emitSourceDeleted(Source source) {
        sourceSubject.onNext(Pair.create(SourceEventType.DELETED, source));
    }

    /**
     * Emits a bare Event, so the user argument does not reach subscribers.
     */
    public void emitUserChanged(User user) {
        eventSubject.onNext(new Event());
    }

    public Observable<Event> getEventSubject() {
        return eventSubject;
    }

    /**
     * Keeps the pairs whose source id equals the given source's id and drops the source, so a
     * subscriber sees only the event type, such as DELETED.
     */
    public Observable<SourceEventType> observeSourceEvents(Source source) {
        return getSourceSubject()
                .filter(pair -> pair.second.getId() == source.getId())
                .map(pair -> pair.first);
    }


    public void emitChannelUpdated(Channel channel) {
        channelSubject.onNext(new ChannelEvent(ChannelEventType.UPDATED, channel));
    }

    public Observable<Event> getReloadSubject() {
        return reloadSubject;
    }

    public void emitChannelDeleted(Channel channel) {
        channelSubject.onNext(new ChannelEvent(ChannelEventType.DELETED, channel));
    }

    public Observable<ChannelEvent> getChannelSubject() {
        return channelSubject;
    }

    /**
     * Uses the same id match as observeSourceEvents, but passes the whole ChannelEvent on.
     */
    public Observable<ChannelEvent> observeChannelEvents(Channel channel) {
        return getChannelSubject()
                .filter(event -> event.channel.getId() == channel.getId());
    }

    public Observable<Pair<SourceEventType, Source>> getSourceSubject() {
        return sourceSubject;
    }
}
