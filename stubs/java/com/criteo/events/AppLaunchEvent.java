// Stand-in for the Criteo Events SDK (com.criteo.events.AppLaunchEvent): the app was opened.
package com.criteo.events;

public class AppLaunchEvent extends Event {
}
