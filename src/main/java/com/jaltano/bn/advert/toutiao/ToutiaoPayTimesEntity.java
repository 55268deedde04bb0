package com.jaltano.bn.advert.toutiao;

/**
 * How many purchases were reported to Toutiao on one day (saved as JSON in the preferences).
 */
public class ToutiaoPayTimesEntity {
    public int year;
    public int month;
    public int day;
    public int times;
}
