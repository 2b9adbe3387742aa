package com.intellij.ide.proxy;

import com.intellij.ide.licensing.Flag;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends com.intellij.jbaccount.licensing.LicenseDetails {
  protected final String title;
  protected final String subtitle;
  private final @NotNull EncodedAsset encodedAsset;
  private final @NotNull License license;

  public LicensedAsset(@NotNull String title, String string, @NotNull EncodedAsset encodedAsset, @NotNull long license, @NotNull License licence) {
    this.encodedAsset = encodedAsset;
    this.license = licence;
    this.title = title;
    this.subtitle = string;
  }

  public @NotNull String resolveString(int ic, int license) {
    try {
      // The two int halves form the lookup key for the reflective calls.
      long key = (long) ic << 32 | (long) license << 32 >>> 32;
      long argumentKey = key ^ 0x34b92f4e79b5L;
      try {
        Object[] sourceArgs = ReflectionArgs.longArgs(argumentKey);
        Method sourceMethod = ReflectionArgs.lookupMethod(1004849472851095721L, key);
        Object source;
        try {
          source = sourceMethod.invoke(this, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = ReflectionArgs.noArgs();
        Method valueMethod = ReflectionArgs.lookupMethod(1080294106261833011L, key);
        String value;
        try {
          value = (String) valueMethod.invoke(source, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public @NotNull EncodedAsset getEncodedAsset(int ic, int license) {
    try {
      long key = (long) ic << 32 | (long) license << 32 >>> 32;
      try {
        return (EncodedAsset) ReflectionArgs.lookupField(4033852498025519272L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected @NotNull License getLicense(long key) {
    try {
      try {
        return (License) ReflectionArgs.lookupField(8163459365687483611L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public @Nullable String getSubtitle(int sub, int ign) {
    try {
      return (String) ReflectionArgs.lookupField(5861624833132275518L,
          (long) sub << 32 | (long) ign << 32 >>> 32).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public @NotNull String getTitle(int tit, int ign) {
    try {
      long key = (long) tit << 32 | (long) ign << 32 >>> 32;
      try {
        return (String) ReflectionArgs.lookupField(-3889506700657026530L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Date currentDate(int i, int j) {
    return new Date();
  }

  public char getPrimaryCode(long l) {
    return '\0';
  }

  public boolean isCommercial(long ic) {
    try {
      long argumentKey = ic ^ 0x294bff1a8460L;
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.longArgs(argumentKey);
        Method method = ReflectionArgs.lookupMethod(-4114566055023370440L, ic);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without flags the returned code is compared against the expected letter.
        if (flags == null) {
          code = code == 'C' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isPerpetual(long lc) {
    try {
      long argumentKey = lc ^ 0x1cb94d6456f8L;
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.longArgs(argumentKey);
        Method method = ReflectionArgs.lookupMethod(1476663957762428320L, lc);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'P' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isEnterprise(long lc) {
    try {
      long argumentKey = lc ^ 0x3fdfe79ce664L;
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.longArgs(argumentKey);
        Method method = ReflectionArgs.lookupMethod(-6565674942628233924L, lc);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'E' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isOnline(int ic, int lc) {
    try {
      long key = (long) ic << 32 | (long) lc << 32 >>> 32;
      long argumentKey = key ^ 0x1f7a5d87f3eaL;
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.longArgs(argumentKey);
        Method method = ReflectionArgs.lookupMethod(-5662104689589688142L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'O' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isLifetime(long ic) {
    try {
      long argumentKey = ic ^ 0x2f8a0bf794f7L;
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.longArgs(argumentKey);
        Method method = ReflectionArgs.lookupMethod(-2994584544727887953L, ic);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'L' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isFloating(int ic, int license) {
    try {
      long key = (long) ic << 32 | (long) license << 32 >>> 32;
      long argumentKey = key ^ 0x21ec5eeee426L;
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.longArgs(argumentKey);
        Method method = ReflectionArgs.lookupMethod(-6440121771750850690L, key);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'F' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public char getSecondaryCode(int i, int j) {
    return '\0';
  }

  public boolean isAnnual(long license) {
    try {
      long argumentKey = license ^ 0x3f8a6759782dL;
      int high = (int) (argumentKey >>> 32);
      int low = (int) (argumentKey << 32 >>> 32);
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.intPairArgs(high, low);
        Method method = ReflectionArgs.lookupMethod(-8577105068138907872L, license);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'A' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isDemo(long lic) {
    try {
      long argumentKey = lic ^ 0xdebd171c0a8L;
      int high = (int) (argumentKey >>> 32);
      int low = (int) (argumentKey << 32 >>> 32);
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.intPairArgs(high, low);
        Method method = ReflectionArgs.lookupMethod(3494003878574690213L, lic);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'D' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isSingleSeat(long lc) {
    try {
      long argumentKey = lc ^ 0x6cb1632ffc1fL;
      int high = (int) (argumentKey >>> 32);
      int low = (int) (argumentKey << 32 >>> 32);
      Flag[] flags = CacheHost.getFlags();
      try {
        Object[] args = ReflectionArgs.intPairArgs(high, low);
        Method method = ReflectionArgs.lookupMethod(921640716677296914L, lc);
        char code;
        try {
          code = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          code = code == 'S' ? '\u0001' : '\0';
        }
        return (code & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final String getDefaultString(long l) {
    return "";
  }

  private static IllegalArgumentException wrapError(IllegalArgumentException error) {
    return error;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
