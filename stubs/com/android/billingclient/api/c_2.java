// Stand-in for Play Billing's ProductDetailsParams (obfuscated name).
package com.android.billingclient.api;

public class c_2 {
}
