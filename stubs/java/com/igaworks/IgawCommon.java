// Stand-in for IGAWorks IgawCommon (com.igaworks): session tracking that sends nothing.
package com.igaworks;

import android.app.Application;

public class IgawCommon {
    public static void autoSessionTracking(Application application) {
    }
}
