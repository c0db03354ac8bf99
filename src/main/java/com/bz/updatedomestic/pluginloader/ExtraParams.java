/*
 * Holds one public static string that any class can read or reassign at runtime.
 */
package com.bz.updatedomestic.pluginloader;

public class ExtraParams {

    // 游戏id
    static public String gameId = "YOUR_GAME_ID";
}
