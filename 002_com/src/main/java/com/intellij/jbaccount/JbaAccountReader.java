package com.intellij.jbaccount;

import com.intellij.ide.licensing.Flag;
import com.intellij.ide.consent2.ConsentOptionsHolder;
import com.intellij.ide.proxy.BooleanCheck;
import com.intellij.ide.proxy.ItemCollection;
import com.intellij.ide.proxy.LicenseCheckable;
import com.intellij.ide.proxy.LicensedAsset;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.codec.DescriptorItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountReader {
  // Steers the branches below; set to 103 when the class is loaded.
  private static int flowFlag;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table that decodeString reads from.
  static {
    String[] table = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    setFlowFlag(103);
    int partLength = '\u0006';
    int position = -1;
    int mask = 71;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int shift;
        switch (index % 7) {
          case 0: shift = 104; break;
          case 1: shift = 31; break;
          case 2: shift = 96; break;
          case 3: shift = 85; break;
          case 4: shift = 123; break;
          case 5: shift = 38; break;
          default: shift = 122; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ shift));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u001e';
      position = -1;
      mask = 91;
      secondBlock = true;
    }
    encryptedStrings = table;
    decodedStrings = new String[23];
  }

  @Nullable
  public static JBAccountInfoService.JBAData readAccountData(@Nullable ConsentOptionsHolder consentOptionsHolder, long proto) {
    try {
      long secondKey = proto ^ 0x5a4613b66232L;
      long thirdKey = proto ^ 0x50332e5b0128L;
      long fourthKey = proto ^ 0x3700655c9047L;
      if (getFlowFlag() != 0 && consentOptionsHolder == null) {
        return null;
      }
      Object[] args = ReflectionArgs.emptyArgs();
      Method method = ReflectionArgs.resolveMethod(-5876560798720081743L, proto);
      String name = (String) method.invoke(consentOptionsHolder, args);
      if (name == null) {
        return null;
      }
      args = ReflectionArgs.longArgs(secondKey);
      method = ReflectionArgs.resolveMethod(-5884340696493556308L, proto);
      String secondField = (String) method.invoke(consentOptionsHolder, args);
      args = ReflectionArgs.longArgs(thirdKey);
      method = ReflectionArgs.resolveMethod(-5913329525564933554L, proto);
      String thirdField = (String) method.invoke(consentOptionsHolder, args);
      args = ReflectionArgs.longArgs(fourthKey);
      method = ReflectionArgs.resolveMethod(-5888728162086654571L, proto);
      String fourthField = (String) method.invoke(consentOptionsHolder, args);
      return new JBAccountInfoService.JBAData(name, secondField, thirdField, fourthField);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList readLicenseList(@NotNull long serializationFlags, @NotNull ItemCollection assets) {
    try {
      Object items = assets;
      if (serializationFlags > 0L) {
        Object[] args = ReflectionArgs.emptyArgs();
        Method method = ReflectionArgs.resolveMethod(3911014466026002501L, serializationFlags);
        items = method.invoke(assets, args);
      }
      List list = (List) items;
      List licenses = ContainerUtil.map(list, item -> {
        try {
          long key = 41413350716172L;
          long licenseKey = key ^ 0x6e99f3c86bbbL;
          Object[] args = ReflectionArgs.assetIntPairArgs((LicensedAsset) item, (int) (licenseKey >>> 32), (int) (licenseKey << 32 >>> 32));
          Method method = ReflectionArgs.resolveMethod(-1106287731780967862L, key);
          return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense readLicense(@NotNull LicensedAsset asset, int keyHigh, int keyLow) {
    try {
      long serializationFlags = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long keyLookup = serializationFlags ^ 0x70361e4d9488L;
      int keyLookupHigh = (int) (keyLookup >>> 32);
      int keyLookupLow = (int) (keyLookup << 32 >>> 32);
      long valueLookup = serializationFlags ^ 0x47fa29485672L;
      int valueLookupHigh = (int) (valueLookup >>> 32);
      int valueLookupLow = (int) (valueLookup << 32 >>> 32);
      long typeLookup = serializationFlags ^ 0x5538eeebb679L;
      long platformLookup = serializationFlags ^ 0x23fa540c0b3bL;
      int platformLookupHigh = (int) (platformLookup >>> 32);
      int platformLookupLow = (int) (platformLookup << 32 >>> 32);
      long packLookup = serializationFlags ^ 0x72f42ce17aa6L;
      long linkLookup = serializationFlags ^ 0x3ed2a2427d45L;
      long expirationLookup = serializationFlags ^ 0x1330b68cd650L;
      int marker = flowMarker();
      Object[] args = ReflectionArgs.intPairArgs(keyLookupHigh, keyLookupLow);
      Method method = ReflectionArgs.resolveMethod(-7286247122693846924L, serializationFlags);
      String key = (String) method.invoke(asset, args);
      args = ReflectionArgs.intPairArgs(valueLookupHigh, valueLookupLow);
      method = ReflectionArgs.resolveMethod(-7388098955768831112L, serializationFlags);
      String value = (String) method.invoke(asset, args);
      args = ReflectionArgs.assetLongArgs(asset, typeLookup);
      method = ReflectionArgs.resolveMethod(-7273014816237399649L, serializationFlags);
      JBAccountInfoService.LicenseKind type = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
      args = ReflectionArgs.intPairAssetArgs(platformLookupHigh, platformLookupLow, asset);
      method = ReflectionArgs.resolveMethod(-7272750575533531607L, serializationFlags);
      JBAccountInfoService.LicenseeType platform = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
      args = ReflectionArgs.assetLongArgs(asset, packLookup);
      method = ReflectionArgs.resolveMethod(-7272862932993925353L, serializationFlags);
      JBAccountInfoService.LicensePack pack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
      args = ReflectionArgs.longArgs(linkLookup);
      method = ReflectionArgs.resolveMethod(-7410663326462772246L, serializationFlags);
      String link = (String) method.invoke(asset, args);
      args = ReflectionArgs.longArgs(expirationLookup);
      method = ReflectionArgs.resolveMethod(-7297069945044964470L, serializationFlags);
      Date expiration = (Date) method.invoke(asset, args);
      Instant expirationTime = (marker == 0 && expiration == null) ? null : expiration.toInstant();
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(key, value, type, platform, pack, link, expirationTime);
      int markerSize = marker;
      if (keyHigh > 0) {
        if (markerSize == 0) {
          return license;
        }
        markerSize = 3;
      }
      Flag.mark(new int[markerSize]);
      return license;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicensePack readLicensePack(@NotNull LicensedAsset asset, long serializationFlags) {
    try {
      long allProductsKey = serializationFlags ^ 0x715030f46e28L;
      long dotUltimateKey = serializationFlags ^ 0x433186dcd6adL;
      long studentKey = serializationFlags ^ 0x226b3482ea1aL;
      int flag = getFlowFlag();
      Object[] args = ReflectionArgs.longArgs(allProductsKey);
      Method method = ReflectionArgs.resolveMethod(-2182422740031736567L, serializationFlags);
      boolean matches = (Boolean) method.invoke(asset, args);
      JBAccountInfoService.LicensePack pack = null;
      if (serializationFlags > 0L && flag != 0) {
        if (matches) {
          pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
        } else {
          args = ReflectionArgs.longArgs(dotUltimateKey);
          method = ReflectionArgs.resolveMethod(-2182358321899479018L, serializationFlags);
          matches = (Boolean) method.invoke(asset, args);
        }
      }
      if (pack == null && flag != 0) {
        if (matches) {
          pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
        } else {
          args = ReflectionArgs.longArgs(studentKey);
          method = ReflectionArgs.resolveMethod(-2182327994292251193L, serializationFlags);
          matches = (Boolean) method.invoke(asset, args);
        }
      }
      if (pack == null) {
        pack = matches && (serializationFlags < 0L || flag != 0)
               ? JBAccountInfoService.LicensePack.STUDENT
               : JBAccountInfoService.LicensePack.NONE;
      }
      return pack;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull int keyHigh, int keyLow, @NotNull LicensedAsset asset) {
    try {
      long serializationFlags = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long companyKey = serializationFlags ^ 0x515b717d51abL;
      long individualKey = serializationFlags ^ 0x64a9c3038333L;
      long altIndividualKey = serializationFlags ^ 0x59fcd08931edL;
      int altIndividualHigh = (int) (altIndividualKey >>> 32);
      int altIndividualLow = (int) (altIndividualKey << 32 >>> 32);
      long studentKey = serializationFlags ^ 0x47cf69fb33afL;
      long classroomKey = serializationFlags ^ 0x579a8590413cL;
      int marker = flowMarker();
      Object[] args = ReflectionArgs.longArgs(companyKey);
      Method method = ReflectionArgs.resolveMethod(-8060193024668491890L, serializationFlags);
      boolean matches = (Boolean) method.invoke(asset, args);
      JBAccountInfoService.LicenseeType algorithm = null;
      if (keyHigh > 0 && marker == 0) {
        if (matches) {
          algorithm = JBAccountInfoService.LicenseeType.COMPANY;
        } else {
          args = ReflectionArgs.longArgs(individualKey);
          method = ReflectionArgs.resolveMethod(-8060283134289158523L, serializationFlags);
          matches = (Boolean) method.invoke(asset, args);
        }
      }
      if (algorithm == null && keyLow < 0 && marker == 0) {
        if (!matches) {
          args = ReflectionArgs.intPairArgs(altIndividualHigh, altIndividualLow);
          method = ReflectionArgs.resolveMethod(-8060096555986435378L, serializationFlags);
          matches = (Boolean) method.invoke(asset, args);
        }
        if (matches) {
          algorithm = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        } else {
          args = ReflectionArgs.longArgs(studentKey);
          method = ReflectionArgs.resolveMethod(-8060166370244862697L, serializationFlags);
          matches = (Boolean) method.invoke(asset, args);
        }
      }
      if (algorithm == null && marker == 0) {
        if (matches) {
          algorithm = JBAccountInfoService.LicenseeType.STUDENT;
        } else {
          args = ReflectionArgs.longArgs(classroomKey);
          method = ReflectionArgs.resolveMethod(-8059960059700976748L, serializationFlags);
          matches = (Boolean) method.invoke(asset, args);
        }
      }
      if (algorithm == null) {
        algorithm = matches && (keyLow > 0 || marker == 0)
                    ? JBAccountInfoService.LicenseeType.CLASSROOM
                    : JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      return algorithm;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull LicensedAsset asset, long serializationFlags) {
    try {
      long sourceKey = serializationFlags ^ 0x1c68123b44b3L;
      long versionKey = serializationFlags ^ 0xf6dcba04576L;
      int marker = flowMarker();
      String version;
      if (marker == 0 && !(asset instanceof LicenseCheckable)) {
        version = "";
      } else {
        LicenseCheckable checkable = (LicenseCheckable) asset;
        Object[] args = ReflectionArgs.longArgs(sourceKey);
        Method method = ReflectionArgs.resolveMethod(3437411237709455590L, serializationFlags);
        Object source = method.invoke(checkable, args);
        args = ReflectionArgs.longCheckArgs(versionKey, new BooleanCheck());
        method = ReflectionArgs.resolveMethod(3437482506156034280L, serializationFlags);
        Object serverVersion = method.invoke(source, args);
        version = String.valueOf(serverVersion);
      }
      boolean matches = version.startsWith(decodeString(1361948370 - 21061, 1361948370 - 16484, (int) serializationFlags));
      if (serializationFlags >= 0L && marker == 0) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = version.startsWith(decodeString(1361948370 - 21062, -1361948370 - -13470, (int) serializationFlags));
      }
      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration readServiceConfiguration(long serializationFlags) throws IOException {
    try {
      long serverKey = serializationFlags ^ 0x738c0b48836aL;
      long activationKey = serializationFlags ^ 0x5d8520267852L;
      int activationHigh = (int) (activationKey >>> 32);
      int activationLow = (int) (activationKey << 32 >>> 32);
      long authKey = serializationFlags ^ 0x485768d77cc0L;
      int authHigh = (int) (authKey >>> 32);
      int authLow = (int) (authKey << 32 >>> 32);
      long providerSourceKey = serializationFlags ^ 0x701476c478b6L;
      int providerSourceHigh = (int) (providerSourceKey >>> 32);
      int providerSourceLow = (int) (providerSourceKey << 32 >>> 32);
      long providersKey = serializationFlags ^ 0x248092171397L;
      Object[] args = ReflectionArgs.longArgs(serverKey);
      Method method = ReflectionArgs.resolveMethod(-3339722064878490837L, serializationFlags);
      String server = (String) method.invoke(null, args);
      args = ReflectionArgs.intPairArgs(activationHigh, activationLow);
      method = ReflectionArgs.resolveMethod(-3428468047393494250L, serializationFlags);
      String activationPrefix = (String) method.invoke(null, args);
      args = ReflectionArgs.intPairArgs(authHigh, authLow);
      method = ReflectionArgs.resolveMethod(-3343283658793585505L, serializationFlags);
      String authPrefix = (String) method.invoke(null, args);
      args = ReflectionArgs.intPairArgs(providerSourceHigh, providerSourceLow);
      method = ReflectionArgs.resolveMethod(-3418022449302968410L, serializationFlags);
      Object providerSource = method.invoke(null, args);
      args = ReflectionArgs.longArgs(providersKey);
      method = ReflectionArgs.resolveMethod(-3379866492731618302L, serializationFlags);
      List adapters = (List) method.invoke(providerSource, args);
      List decoratedAdapters = ContainerUtil.map(adapters, item -> toOAuthProvider((DescriptorItem) item));
      return new JBAccountInfoService.JbaServiceConfiguration(server, activationPrefix, authPrefix, decoratedAdapters);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull DescriptorItem item) {
    try {
      long serializationFlags = 99897045002876L;
      long dataKey = serializationFlags ^ 0x603adb6465d5L;
      int dataHigh = (int) (dataKey >>> 32);
      int dataLow = (int) (dataKey << 32 >>> 32);
      long buildFlagsKey = serializationFlags ^ 0x4a20b622cf5dL;
      long buildKey = serializationFlags ^ 0x1dff92061e18L;
      long filtersKey = serializationFlags ^ 0x4018d1cf1d71L;
      int filtersHigh = (int) (filtersKey >>> 32);
      int filtersLow = (int) (filtersKey << 32 >>> 32);
      Object[] args = ReflectionArgs.intPairArgs(dataHigh, dataLow);
      Method method = ReflectionArgs.resolveMethod(-6237001026185480253L, serializationFlags);
      String data = (String) method.invoke(item, args);
      args = ReflectionArgs.longArgs(buildFlagsKey);
      method = ReflectionArgs.resolveMethod(-6204482728880754823L, serializationFlags);
      String buildFlags = (String) method.invoke(item, args);
      args = ReflectionArgs.longArgs(buildKey);
      method = ReflectionArgs.resolveMethod(-6204343469441424847L, serializationFlags);
      String build = (String) method.invoke(item, args);
      args = ReflectionArgs.intPairArgs(filtersHigh, filtersLow);
      method = ReflectionArgs.resolveMethod(-6204290874458050231L, serializationFlags);
      String filters = (String) method.invoke(item, args);
      return new JBAccountInfoService.JbaOAuthProvider(data, buildFlags, build, filters);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static String readConfigString(int proto, int serializationFlags) {
    try {
      long key = (long) proto << 32 | (long) serializationFlags << 32 >>> 32;
      long configKey = key ^ 0x4f05a4bdb49fL;
      try {
        Object[] args = ReflectionArgs.longArgs(configKey);
        Method method = ReflectionArgs.resolveMethod(-5957032942912277954L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      int marker = flowMarker();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (marker == 0) {
        if (application == null) {
          return;
        }
        Object[] args = ReflectionArgs.emptyArgs();
        Method method = ReflectionArgs.resolveMethod(-2788089963196943561L, key);
        MessageBus bus = (MessageBus) method.invoke(application, args);
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static Flag fetchService(long serializationFlags) {
    try {
      long enabledKey = serializationFlags ^ 0x7af0a7df6295L;
      long flagKey = serializationFlags ^ 0x10fcf665ddf5L;
      try {
        Object[] args = ReflectionArgs.longArgs(enabledKey);
        Method method = ReflectionArgs.resolveMethod(-4735174782726253387L, serializationFlags);
        boolean enabled = (Boolean) method.invoke(null, args);
        if (!enabled) {
          throw new IllegalStateException(decodeString(-847629690 - 25776, -847629690 - 13609, (int) serializationFlags));
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionArgs.longArgs(flagKey);
      Method method = ReflectionArgs.resolveMethod(-4691668601913022043L, serializationFlags);
      Flag inst = (Flag) method.invoke(null, args);
      return inst;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void validateName(@NotNull String name, long serializationFlags) {
    int flag = getFlowFlag();
    char[] chars = name.toCharArray();
    int index = 0;
    while (index < chars.length) {
      char c = chars[index];
      if (serializationFlags >= 0L && flag != 0) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(decodeString(962315940 - 8170, -962315940 - 1098, (int) serializationFlags) + name);
        }
        index++;
      }
      if (flag == 0) {
        break;
      }
    }
  }

  public static void setFlowFlag(int value) {
    flowFlag = value;
  }

  public static int getFlowFlag() {
    return flowFlag;
  }

  // 0 while the flow flag is set, 89 otherwise.
  public static int flowMarker() {
    int flag = getFlowFlag();
    if (flag == 0) {
      return 89;
    }
    return 0;
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x7243) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 158; break;
        case 1: shift = 160; break;
        case 2: shift = 249; break;
        case 3: shift = 238; break;
        case 4: shift = 116; break;
        case 5: shift = 89; break;
        case 6: shift = 151; break;
        case 7: shift = 230; break;
        case 8: shift = 52; break;
        case 9: shift = 149; break;
        case 10: shift = 231; break;
        case 11: shift = 246; break;
        case 12: shift = 143; break;
        case 13: shift = 106; break;
        case 14: shift = 30; break;
        case 15: shift = 145; break;
        case 16: shift = 115; break;
        case 17: shift = 45; break;
        case 18: shift = 241; break;
        case 19: shift = 111; break;
        case 20: shift = 55; break;
        case 21: shift = 159; break;
        case 22: shift = 88; break;
        case 23: shift = 100; break;
        case 24: shift = 227; break;
        case 25: shift = 139; break;
        case 26: shift = 245; break;
        case 27: shift = 234; break;
        case 28: shift = 214; break;
        case 29: shift = 44; break;
        case 30: shift = 77; break;
        case 31: shift = 47; break;
        case 32: shift = 142; break;
        case 33: shift = 206; break;
        case 34: shift = 140; break;
        case 35: shift = 248; break;
        case 36: shift = 244; break;
        case 37: shift = 150; break;
        case 38: shift = 83; break;
        case 39: shift = 165; break;
        case 40: shift = 104; break;
        case 41: shift = 32; break;
        case 42: shift = 64; break;
        case 43: shift = 222; break;
        case 44: shift = 188; break;
        case 45: shift = 23; break;
        case 46: shift = 123; break;
        case 47: shift = 146; break;
        case 48: shift = 170; break;
        case 49: shift = 81; break;
        case 50: shift = 137; break;
        case 51: shift = 10; break;
        case 52: shift = 102; break;
        case 53: shift = 233; break;
        case 54: shift = 156; break;
        case 55: shift = 194; break;
        case 56: shift = 28; break;
        case 57: shift = 169; break;
        case 58: shift = 84; break;
        case 59: shift = 96; break;
        case 60: shift = 211; break;
        case 61: shift = 181; break;
        case 62: shift = 218; break;
        case 63: shift = 14; break;
        case 64: shift = 97; break;
        case 65: shift = 103; break;
        case 66: shift = 60; break;
        case 67: shift = 221; break;
        case 68: shift = 112; break;
        case 69: shift = 22; break;
        case 70: shift = 99; break;
        case 71: shift = 92; break;
        case 72: shift = 216; break;
        case 73: shift = 225; break;
        case 74: shift = 129; break;
        case 75: shift = 183; break;
        case 76: shift = 108; break;
        case 77: shift = 243; break;
        case 78: shift = 82; break;
        case 79: shift = 253; break;
        case 80: shift = 24; break;
        case 81: shift = 41; break;
        case 82: shift = 13; break;
        case 83: shift = 247; break;
        case 84: shift = 255; break;
        case 85: shift = 50; break;
        case 86: shift = 54; break;
        case 87: shift = 107; break;
        case 88: shift = 35; break;
        case 89: shift = 219; break;
        case 90: shift = 236; break;
        case 91: shift = 118; break;
        case 92: shift = 3; break;
        case 93: shift = 199; break;
        case 94: shift = 26; break;
        case 95: shift = 240; break;
        case 96: shift = 87; break;
        case 97: shift = 63; break;
        case 98: shift = 43; break;
        case 99: shift = 184; break;
        case 100: shift = 182; break;
        case 101: shift = 59; break;
        case 102: shift = 237; break;
        case 103: shift = 109; break;
        case 104: shift = 208; break;
        case 105: shift = 163; break;
        case 106: shift = 56; break;
        case 107: shift = 7; break;
        case 108: shift = 190; break;
        case 109: shift = 75; break;
        case 110: shift = 154; break;
        case 111: shift = 254; break;
        case 112: shift = 42; break;
        case 113: shift = 8; break;
        case 114: shift = 198; break;
        case 115: shift = 228; break;
        case 116: shift = 15; break;
        case 117: shift = 132; break;
        case 118: shift = 128; break;
        case 119: shift = 18; break;
        case 120: shift = 131; break;
        case 121: shift = 205; break;
        case 122: shift = 127; break;
        case 123: shift = 17; break;
        case 124: shift = 178; break;
        case 125: shift = 204; break;
        case 126: shift = 207; break;
        case 127: shift = 53; break;
        case 128: shift = 66; break;
        case 129: shift = 176; break;
        case 130: shift = 46; break;
        case 131: shift = 37; break;
        case 132: shift = 79; break;
        case 133: shift = 124; break;
        case 134: shift = 250; break;
        case 135: shift = 20; break;
        case 136: shift = 29; break;
        case 137: shift = 16; break;
        case 138: shift = 180; break;
        case 139: shift = 125; break;
        case 140: shift = 126; break;
        case 141: shift = 136; break;
        case 142: shift = 57; break;
        case 143: shift = 0; break;
        case 144: shift = 114; break;
        case 145: shift = 212; break;
        case 146: shift = 34; break;
        case 147: shift = 90; break;
        case 148: shift = 226; break;
        case 149: shift = 220; break;
        case 150: shift = 19; break;
        case 151: shift = 36; break;
        case 152: shift = 71; break;
        case 153: shift = 197; break;
        case 154: shift = 78; break;
        case 155: shift = 239; break;
        case 156: shift = 193; break;
        case 157: shift = 166; break;
        case 158: shift = 49; break;
        case 159: shift = 179; break;
        case 160: shift = 93; break;
        case 161: shift = 94; break;
        case 162: shift = 117; break;
        case 163: shift = 70; break;
        case 164: shift = 147; break;
        case 165: shift = 80; break;
        case 166: shift = 173; break;
        case 167: shift = 172; break;
        case 168: shift = 210; break;
        case 169: shift = 11; break;
        case 170: shift = 162; break;
        case 171: shift = 69; break;
        case 172: shift = 121; break;
        case 173: shift = 157; break;
        case 174: shift = 130; break;
        case 175: shift = 58; break;
        case 176: shift = 51; break;
        case 177: shift = 98; break;
        case 178: shift = 164; break;
        case 179: shift = 9; break;
        case 180: shift = 120; break;
        case 181: shift = 196; break;
        case 182: shift = 62; break;
        case 183: shift = 232; break;
        case 184: shift = 4; break;
        case 185: shift = 5; break;
        case 186: shift = 215; break;
        case 187: shift = 33; break;
        case 188: shift = 95; break;
        case 189: shift = 101; break;
        case 190: shift = 27; break;
        case 191: shift = 191; break;
        case 192: shift = 155; break;
        case 193: shift = 85; break;
        case 194: shift = 223; break;
        case 195: shift = 251; break;
        case 196: shift = 148; break;
        case 197: shift = 192; break;
        case 198: shift = 48; break;
        case 199: shift = 213; break;
        case 200: shift = 119; break;
        case 201: shift = 242; break;
        case 202: shift = 189; break;
        case 203: shift = 72; break;
        case 204: shift = 175; break;
        case 205: shift = 202; break;
        case 206: shift = 195; break;
        case 207: shift = 167; break;
        case 208: shift = 91; break;
        case 209: shift = 168; break;
        case 210: shift = 110; break;
        case 211: shift = 153; break;
        case 212: shift = 141; break;
        case 213: shift = 40; break;
        case 214: shift = 185; break;
        case 215: shift = 76; break;
        case 216: shift = 39; break;
        case 217: shift = 177; break;
        case 218: shift = 229; break;
        case 219: shift = 105; break;
        case 220: shift = 134; break;
        case 221: shift = 68; break;
        case 222: shift = 67; break;
        case 223: shift = 31; break;
        case 224: shift = 235; break;
        case 225: shift = 144; break;
        case 226: shift = 73; break;
        case 227: shift = 209; break;
        case 228: shift = 25; break;
        case 229: shift = 133; break;
        case 230: shift = 186; break;
        case 231: shift = 187; break;
        case 232: shift = 217; break;
        case 233: shift = 122; break;
        case 234: shift = 201; break;
        case 235: shift = 86; break;
        case 236: shift = 38; break;
        case 237: shift = 200; break;
        case 238: shift = 61; break;
        case 239: shift = 21; break;
        case 240: shift = 74; break;
        case 241: shift = 174; break;
        case 242: shift = 12; break;
        case 243: shift = 135; break;
        case 244: shift = 224; break;
        case 245: shift = 252; break;
        case 246: shift = 65; break;
        case 247: shift = 171; break;
        case 248: shift = 152; break;
        case 249: shift = 6; break;
        case 250: shift = 2; break;
        case 251: shift = 138; break;
        case 252: shift = 1; break;
        case 253: shift = 113; break;
        case 254: shift = 161; break;
        default: shift = 203; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
