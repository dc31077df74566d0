// Stand-in for the Criteo Events SDK (com.criteo.events.EventService): takes events and sends them nowhere.
package com.criteo.events;

import android.content.Context;

public class EventService {
    public EventService(Context context) {
    }

    public void setCountry(String country) {
    }

    public void setLanguage(String language) {
    }

    public void setAccountName(String accountName) {
    }

    /** Called with the app's EventServiceHandler; the real member's name is not known. */
    public void a(Object handler) {
    }

    public void send(Event event) {
    }
}
