package com.onesignal;

/** Stand-in for the push-notification SDK's opened-notification result (the SDK is not served). */
public class am {
}
