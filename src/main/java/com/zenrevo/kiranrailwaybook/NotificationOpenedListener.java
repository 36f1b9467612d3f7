/*
 * Names the notification callback type that MainActivityy's open handler implements.
 */
package com.zenrevo.kiranrailwaybook;

import com.onesignal.bb;

public interface NotificationOpenedListener extends bb.l {
}
