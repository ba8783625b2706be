/*
 * Stand-in for the address-selector library's CityInterface (com.mic.adressselectorlib, not
 * served on Maven Central): one entry of a level, as the app's CommonBean supplies it.
 */
package com.mic.adressselectorlib;

public interface CityInterface {
    /** The id that the next level is loaded with. */
    String getCityId();

    String getCityName();

    String getCityXzqhdm();

    String getCityNrfldm();
}
