/*
 * Carries the device part of the common request header and serializes it to a flat JSON object;
 * the class only holds and formats values, and whoever builds it decides what each one means.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and environment part of the common header.
 */
public final class DeviceDetails extends JsonModel {
    public final String os;
    public final String model;
    public final String vendor;
    public final String resolution;
    public final String platform;
    public final String carrier;
    public final int timeZoneOffset;
    public final int deviceTimeType;
    public final boolean wifiOnly;
    public final boolean portrait;
    public final String network;
    public final String language;
    public final String country;
    public final int batteryLevel;
    public final boolean batteryCharging;

    /**
     * Fifteen positional arguments with runs of the same type (six strings, then two ints, then
     * two booleans), so swapped arguments still compile; match the parameter order exactly.
     */
    public DeviceDetails(String os, String model, String vendor, String resolution, String platform,
                         String carrier, int timeZoneOffset, int deviceTimeType, boolean wifiOnly,
                         boolean portrait, String network, String language, String country,
                         int batteryLevel, boolean batteryCharging) {
        this.os = os;
        this.model = model;
        this.vendor = vendor;
        this.resolution = resolution;
        this.platform = platform;
        this.carrier = carrier;
        this.timeZoneOffset = timeZoneOffset;
        this.deviceTimeType = deviceTimeType;
        this.wifiOnly = wifiOnly;
        this.portrait = portrait;
        this.network = network;
        this.language = language;
        this.country = country;
        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;
    }

    /**
     * Every string field goes through CommonUtils.replaceWithJSONNull, while the int and boolean
     * fields are put directly and so always appear. Several keys differ from the field names:
     * wifiOnly is written as "is_wifi_only", portrait as "is_portrait", batteryLevel as "batt_l"
     * and batteryCharging as "batt_c", so renaming a key changes what the server receives.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("os", CommonUtils.replaceWithJSONNull(os));
        obj.put("model", CommonUtils.replaceWithJSONNull(model));
        obj.put("vendor", CommonUtils.replaceWithJSONNull(vendor));
        obj.put("resolution", CommonUtils.replaceWithJSONNull(resolution));
        obj.put("platform", CommonUtils.replaceWithJSONNull(platform));
        obj.put("carrier", CommonUtils.replaceWithJSONNull(carrier));
        obj.put("time_zone_offset", timeZoneOffset);
        obj.put("device_time_type", deviceTimeType);
        obj.put("is_wifi_only", wifiOnly);
        obj.put("is_portrait", portrait);
        obj.put("network", CommonUtils.replaceWithJSONNull(network));
        obj.put("language", CommonUtils.replaceWithJSONNull(language));
        obj.put("country", CommonUtils.replaceWithJSONNull(country));
        obj.put("batt_l", batteryLevel);
        obj.put("batt_c", batteryCharging);
        return obj;
    }
}
