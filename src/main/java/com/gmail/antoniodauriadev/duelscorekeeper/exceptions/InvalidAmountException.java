/*
 * Unchecked exception that heal and damage throw for amounts that are not positive.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.exceptions;

public class InvalidAmountException extends RuntimeException {
    public InvalidAmountException(String s) {
        super(s);
    }
}
