// Stand-in for the Criteo Events SDK (com.criteo.events.Event): the base of the events EventService sends.
package com.criteo.events;

public abstract class Event {
}
