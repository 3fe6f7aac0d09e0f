/*
 * Names the seven kinds of entry a LogMessage can describe.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duellogger;

import java.io.Serializable;

public enum KindOfMessage implements Serializable {
    coin,
    dice,
    damage,
    heal,
    name,
    victory,
    start
}
