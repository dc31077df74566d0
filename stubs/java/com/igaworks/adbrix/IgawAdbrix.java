// Stand-in for IGAWorks IgawAdbrix (com.igaworks.adbrix): retention events that are sent nowhere.
package com.igaworks.adbrix;

public class IgawAdbrix {
    public static void retention(String activityName) {
    }

    public static void retention(String activityName, String subActivityName) {
    }

    public static void firstTimeExperience(String activityName) {
    }
}
