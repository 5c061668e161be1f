/*
 * Holds typed data units keyed by DataKey, loads them from a JSON string in a preference store on
 * construction, and writes them back through save. A put keeps a unit only if its priority is not
 * below the stored one's, and marks the registry dirty when the unit is persistent; save writes
 * only while dirty. Typed getters read under the shared read lock, put holds the write lock, and a
 * getter that fails logs the error and returns its default.
 */
package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataType;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.Logger;
import io.selvedex.sdk.storage.PrefStore;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataRegistry {
  final PrefStore storage;
  private final ReentrantReadWriteLock lock;
  private final Logger logger;
  public boolean listening = false;
  /**
   * Set by put for persistent units and cleared by save, so save skips the store write when
   * nothing persistent changed.
   */
  private boolean dirty = false;

  public ConcurrentHashMap<DataKey, DataUnit> entries = new ConcurrentHashMap<>();
  /**
   * Looked up by notifyListeners, which put calls while holding the write lock.
   */
  HashMap<DataKey, List<Object>> listeners;

  private static final String DATA_REGISTRY_KEY = "abx_data_registry_v1";

  public DataRegistry(PrefStore storage, Logger logger) {
    this.storage = storage;
    this.logger = logger;
    listeners = new HashMap<>();
    lock = new ReentrantReadWriteLock();
    String storedJson = storage.get(DATA_REGISTRY_KEY);

    // A null from the store means nothing was saved yet, so the registry starts empty.
    if (storedJson == null) {
      logger.warning("DataRegistry 데이터가 없습니다. 앱을 최초 실행했거나, 사용자가 데이터를 삭제할경우 발생합니다.");
      return;
    }

    loadEntries(storedJson);
  }

  private void loadEntries(String storedJson) {
    try {
      // Expects an object whose "dataUnits" array holds objects with key, priority and
      // is_persistence, and optionally src_value and provider. A failure on any element ends the
      // loop, and units loaded before it stay in the map.
      JSONArray dataArr =new JSONObject(storedJson).getJSONArray("dataUnits");
      for (int i = 0; i < dataArr.length(); i++) {
        JSONObject obj = dataArr.getJSONObject(i);
        String srcVal = null;
        String provider = null;
        // If src_value is present but provider is missing, srcVal is reset to null while provider
        // stays null; if src_value is missing, provider is never read.
        try {
          srcVal = obj.getString("src_value");
          provider = obj.getString("provider");
        } catch (JSONException ignored) {
          // a unit missing either field is loaded without a value
          srcVal = null;
        }

        // A later element with the same key replaces an earlier one here, with no priority
        // comparison as in put.
        entries.put(
          DataKey.fromInt(obj.getInt("key")),
          new DataUnit(
            DataKey.fromInt(obj.getInt("key")),
            srcVal,
            obj.getInt("priority"),
            provider,
            obj.getBoolean("is_persistence")
          )
        );
      }
    } catch (Exception e) {
      logger.error("DataRegistry에서 전체 항목을 가져오는데 실패했습니다. 원본 JSON : " + storedJson);
    }
  }

  private String toJsonString() throws JSONException {
    JSONObject obj = new JSONObject();
    try {
      JSONArray arr = new JSONArray();
      // Units are written in the map's iteration order, not the order they were put.
      for (DataUnit unit : entries.values()) {
        arr.put(unit.toJson());
      }
      obj.put("dataUnits", arr);
    } catch (ConcurrentModificationException e) {
      AbxLog.d("DataRegistry.toJsonString exception: " + Arrays.toString(e.getStackTrace()), true);
    }
    return obj.toString();
  }

  private void notifyListeners(DataUnit dataUnit) {
    if (!listening) {
      return;
    }
    List<Object> list = listeners.get(dataUnit.key);
    if (list == null) {
      return;
    }

    for (Object listener : list) {
    }
  }

  /**
   * Has no type check: conversion is left to asBoolean, and a missing key or any exception gives
   * false.
   */
  public boolean getBoolean(DataKey key) {
    lock.readLock().lock();
    try {
      DataUnit du = entries.get(key);
      if (du == null) {
        return false;
      }
      return du.asBoolean();
    } catch (Exception e) {
      AbxLog.e(Arrays.toString(e.getStackTrace()), true);
    } finally {
      lock.readLock().unlock();
    }
    return false;
  }

  public int getInt(DataKey key, int defaultValue) {
    lock.readLock().lock();
    try {
      DataUnit du = entries.get(key);
      if (du == null) {
        return defaultValue;
      }
      // A key stored as LONG read through getInt throws here, is caught below, and defaultValue is
      // returned; a value such as "abc" or null fails in parseInt and ends the same way.
      if (du.type != DataType.INT) {
        throw new DataUnit.TypeMismatchException();
      }
      return Integer.parseInt(du.value);
    } catch (Exception e) {
      AbxLog.e(Arrays.toString(e.getStackTrace()), true);
    } finally {
      lock.readLock().unlock();
    }
    return defaultValue;
  }

  public long getLong(DataKey key, long defaultValue) {
    lock.readLock().lock();
    try {
      DataUnit du = entries.get(key);
      if (du == null) {
        return defaultValue;
      }
      if (du.type != DataType.LONG) {
        throw new DataUnit.TypeMismatchException();
      }
      return Long.parseLong(du.value);
    } catch (Exception e) {
      AbxLog.e(Arrays.toString(e.getStackTrace()), true);
    } finally {
      lock.readLock().unlock();
    }
    return defaultValue;
  }

  /**
   * Takes no default: a missing key, a type mismatch or a parse failure all give 0.
   */
  public double getDouble(DataKey key) {
    lock.readLock().lock();
    try {
      DataUnit du = entries.get(key);
      if (du == null) {
        return 0;
      }
      if (du.type != DataType.DOUBLE) {
        throw new DataUnit.TypeMismatchException();
      }
      return Double.parseDouble(du.value);
    } catch (Exception e) {
      AbxLog.e(Arrays.toString(e.getStackTrace()), true);
    } finally {
      lock.readLock().unlock();
    }
    return 0.0;
  }

  public String getString(DataKey key, String defaultValue) {
    lock.readLock().lock();
    try {
      DataUnit du = entries.get(key);
      if (du == null) {
        return defaultValue;
      }
      if (du.type != DataType.STRING) {
        throw new DataUnit.TypeMismatchException();
      }
      // Can return null for a unit loaded without src_value.
      return du.value;
    } catch (Exception e) {
      AbxLog.e(Arrays.toString(e.getStackTrace()), true);
    } finally {
      lock.readLock().unlock();
    }
    return defaultValue;
  }

  public void put(DataUnit dataUnit) {
    lock.writeLock().lock();
    try {
      if (dataUnit == null || dataUnit.key == null) {
        return;
      }
      DataUnit old = entries.get(dataUnit.key);
      // Equal priority replaces: with an old priority of 5, a new unit of 5 is stored, while 4 is
      // dropped without notifying or marking dirty.
      if (old != null && dataUnit.priority < old.priority) {
        return;
      }
      entries.put(dataUnit.key, dataUnit);
      notifyListeners(dataUnit);
      // The OR keeps a pending flag set, so a later non-persistent put cannot cancel a save owed
      // to an earlier persistent one.
      dirty |= dataUnit.persistence;
    } finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * Runs without the lock; dirty is cleared before the write, so a put during it saves again later.
   */
  public void save() {
    if (dirty) {
      dirty = false;
      try {
        // Any failure while building the JSON leaves dirty already false, so the data is not
        // retried until another persistent put.
        storage.put(DATA_REGISTRY_KEY, toJsonString());
      } catch (JSONException e) {
        logger.warning("DataRegistry 데이터를 저장하지 못했습니다. 이런 경우는 발생해서는 안됩니다.");
      }
    }
  }

  public static final class DataRegistryException extends Exception {
  }
}
