/*
 * Resolves host names for the app, answering from IP lists kept in private shared preferences
 * while they are fresh and otherwise falling back to the system resolver while refreshing that
 * store in the background. init must run before getInetAddress or preLoad, since both use the
 * preferences and the HTTP client it creates. preLoad fetches a line from an HTTP lookup endpoint
 * through getHttpDns and stores it under the host name together with one shared update timestamp,
 * which ttlEnd compares against a ten-minute TTL. getInetAddress splits a stored line on
 * semicolons and turns each dotted part into a four-byte address.
 */
package com.evbetor.thirdparty.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import com.evbetor.app.common.config.Constant;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * DNS缓存管理类
 *
 */
public enum DnsCache {
  CACHE;

  public static final String DNS_CACHE = "dns";

  private Map<String, InetAddress> mDns = new HashMap<>();

  private SharedPreferences mPreferences;

  private OkHttpClient client;

  /**
   * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
   */
  private static final long TTL = 10 * 60 * 1000;

  /**
   * 从DNSPod获取IP 协议 http 请求方式 Get dn 请求域名
   */
  private String getHttpDns(String domainName) throws IOException {
    // Runs synchronously on the calling thread, so it is called from preLoad's io scheduler; a
    // non-2xx response yields the empty string, which preLoad treats as nothing to store.
    Request request =
        new Request.Builder().method("GET", (RequestBody) null).url(String.format(Constant.BASE_URL + "d?dn=%s", domainName))
            .build();
    Response response = client.newCall(request).execute();

    String ipLine = "";
    if (response.isSuccessful()) {
      ipLine = response.body().string();
    }
    return ipLine;
  }

  /**
   * 这里可以解析IP的有效性，由于这里直接返回，所以就不解析了
   */
  private byte[] resolveIp(String ipLine) {
    String[] ips = ipLine.split("\\.");
    byte[] ipBuffer = new byte[4];
    for (int i = 0; i < ips.length; i++) {
      int ip = Integer.parseInt(ips[i]);
      ipBuffer[i] = (byte) ip;
    }
    return ipBuffer;
  }

  /**
   * 简单的判断缓存是否过期：当前时间-上次写入时间>TTL
   */
  private boolean ttlEnd() {
    // A single timestamp covers all hosts, so writing any one host makes every cached entry count
    // as fresh again; a missing key reads as 0, so the cache counts as expired.
    long preUpdateTime = mPreferences.getLong("update_time", 0);
    long nowTime = System.currentTimeMillis();
    return nowTime - preUpdateTime > TTL;
  }

  public final List<InetAddress> getInetAddress(String domainName) throws UnknownHostException {
    // getAllByName(null) returns the loopback address, so a null name never reaches the
    // preferences lookup.
    if (domainName == null) {
      return Arrays.asList(InetAddress.getAllByName(domainName));
    }

    // Literal IP addresses are parsed directly without consulting the cache.
    if (domainName.matches(Patterns.IP_ADDRESS.pattern())) {
      return Arrays.asList(InetAddress.getAllByName(domainName));
    }

    List<InetAddress> inetAddresses = new ArrayList<>();
    String ipLine = mPreferences.getString(domainName, "");
    // Served from the cache only when a line exists for this host and the shared timestamp is
    // under ten minutes old.
    if (!ipLine.equals("") && !ttlEnd()) {
      String[] ips = ipLine.split(";");
      for (String ip : ips) {
        InetAddress inetAddress = InetAddress.getByAddress(resolveIp(ip));
        //Ipv4 only
        inetAddresses.add(inetAddress);
      }
      return inetAddresses;
    } else {
      // 如果没有获取到，那么返回本地解析结果，并且去预加载DNS本地缓存
      preLoad(domainName);
    }
    // The lookup just started runs asynchronously, so this call still answers from the system
    // resolver; only a later call can see the fetched IPs.
    return Arrays.asList(InetAddress.getAllByName(domainName));
  }

  public final void init(Context context) {
    mPreferences = context.getSharedPreferences(DNS_CACHE, Context.MODE_PRIVATE);

    // Logging is at level NONE; the 5 second connect and read timeouts bound each preLoad lookup.
    client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()
        .setLevel(HttpLoggingInterceptor.Level.NONE))
        .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
  }

  public final void preLoad(final String host) {
    // Errors such as a network failure are swallowed by onErrorComplete, leaving the stored
    // entries unchanged.
    Completable.create((CompletableOnSubscribe) emitter -> {
      String ipLine = getHttpDns(host);
      new StringBuilder("preload dns ").append(host).append(": ").append(ipLine);
      if (!TextUtils.isEmpty(ipLine)) {
        // The host line and the shared timestamp are written in one edit; apply commits it
        // asynchronously.
        mPreferences.edit().putString(host, ipLine)
            .putLong("update_time", System.currentTimeMillis()).apply();
      }

      emitter.onComplete();
    }).subscribeOn(Schedulers.io())
        .onErrorComplete(Functions.alwaysTrue()).subscribe();
  }
}
