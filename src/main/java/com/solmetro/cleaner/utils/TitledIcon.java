/*
 * Item that exposes an icon and a title, each as an int.
 */
package com.solmetro.cleaner.utils;

public interface TitledIcon {
    int getIcon();

    int getTitle();
}
