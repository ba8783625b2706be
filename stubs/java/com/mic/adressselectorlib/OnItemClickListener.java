/*
 * Stand-in for the address-selector library's item listener (com.mic.adressselectorlib):
 * called with the entry tapped and the index of the tab (level) it was tapped in.
 */
package com.mic.adressselectorlib;

public interface OnItemClickListener {
    void itemClick(AddressSelector selector, CityInterface city, int tabIndex);
}
