package com.intellij.ide.agreement;

import com.intellij.ide.license.Config;
import com.intellij.ide.license.Flag;
import com.intellij.ide.proxy.LicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.jbaccount.cache.Cacheable;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.codec.StringTable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementUpdater {
  private static final Logger LOG;
  private static final String decodedLabel;

  private final @NotNull String clientId;
  private final @NotNull String productCode;
  private final long buildDate;
  private final boolean isEap;

  public AgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    long key = 107355899678935L;
    String token = RuntimeGuard.token();
    this.clientId = clientId;
    this.productCode = productCode;

    final ApplicationInfoEx info = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-1102822980 + -(char) -30121, 1102822980 + 28887, (int) key),
        Locale.US).format(info.getMajorReleaseBuildDate().getTime()));
    isEap = info.isEAP();
    if(token == null) {
      Flag.verify(new int[3]);
    }
  }

  private @NotNull Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(productCode);
  }

  public void checkAgreement() {
    long key = 77225064906179L;
    long instanceKey = key ^ 0x7c346793dfa1L;
    long configKey = key ^ 0x642cf058813eL;
    long accountKey = key ^ 0x1e384eff250aL;
    int accountKeyHigh = (int) (accountKey >>> 32);
    int accountKeyLow = (int) (accountKey << 32 >>> 32);
    long sourceKey = key ^ 0x2155e9ea1e8L;
    int sourceKeyHigh = (int) (sourceKey >>> 32);
    int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
    long entryKey = key ^ 0x2d91405db81cL;
    int entryKeyHigh = (int) (entryKey >>> 32);
    int entryKeyLow = (int) (entryKey << 32 >>> 32);
    long userIdKey = key ^ 0x4af5ca017306L;
    int userIdKeyHigh = (int) (userIdKey >>> 32);
    int userIdKeyLow = (int) (userIdKey << 32 >>> 32);
    long tokenKey = key ^ 0x7d39fd04b1fcL;
    int tokenKeyHigh = (int) (tokenKey >>> 32);
    int tokenKeyLow = (int) (tokenKey << 32 >>> 32);
    String token = RuntimeGuard.token();
    Version version = getAcceptedVersion();
    if(token != null) {
      if(version.isUnknown()) {
        return;
      }
      LOG.info(decodeString(1552917360 + 14080, 1552917360 + 7204, (int) key) + productCode
          + decodeString(1552917360 + 14083, -1552917360 - 20099, (int) key));
    }
    try {
      String accessToken = null;
      Object[] instanceArgs = ReflectionArgs.of(instanceKey);
      Method instanceMethod = ReflectionArgs.lookup(-4848207964564558863L, key);
      Flag flag;
      try {
        flag = (Flag) instanceMethod.invoke(null, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] configArgs = ReflectionArgs.of(configKey);
      Method configMethod = ReflectionArgs.lookup(-4880928968698444180L, key);
      Config config;
      try {
        config = (Config) configMethod.invoke(flag, configArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accountArgs = ReflectionArgs.of(accountKeyHigh, accountKeyLow);
      Method accountMethod = ReflectionArgs.lookup(-4847411078180564915L, key);
      Cacheable account;
      try {
        account = (Cacheable) accountMethod.invoke(config, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionArgs.of(sourceKeyHigh, sourceKeyLow);
      Method sourceMethod = ReflectionArgs.lookup(-4894361328255339042L, key);
      Object userSource;
      try {
        userSource = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entryArgs = ReflectionArgs.of(entryKeyHigh, entryKeyLow);
      Method entryMethod = ReflectionArgs.lookup(-4878322702507212110L, key);
      Object userEntry;
      try {
        userEntry = entryMethod.invoke(userSource, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] userIdArgs = ReflectionArgs.none();
      Method userIdMethod = ReflectionArgs.lookup(-4876415061219028336L, key);
      String privateUserId;
      try {
        privateUserId = (String) userIdMethod.invoke(userEntry, userIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if(token == null || account instanceof LicensedAsset) {
        final LicensedAsset asset = (LicensedAsset) account;
        if(token == null) {
          accessToken = privateUserId;
        } else {
          // the asset supplies the user id when none was found before
          if(privateUserId == null) {
            Object[] fallbackArgs = ReflectionArgs.of(userIdKeyHigh, userIdKeyLow);
            Method fallbackMethod = ReflectionArgs.lookup(-4896470338897983988L, key);
            try {
              privateUserId = (String) fallbackMethod.invoke(asset, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] tokenArgs = ReflectionArgs.of(tokenKeyHigh, tokenKeyLow);
          Method tokenMethod = ReflectionArgs.lookup(-4641520340993430272L, key);
          try {
            accessToken = (String) tokenMethod.invoke(asset, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      try {
        requestAgreement(version, accessToken, privateUserId);
      } catch (Throwable e) {
        // a failed request is ignored
      }
    } catch (Throwable e) {
      // missing license data is ignored
    }
  }

  private void requestAgreement(@NotNull Version accepted, @Nullable String accessToken, @Nullable String privateUserId) throws IOException, StringTable {
    try {
      long key = 134567202778841L;
      long callKey = key ^ 0x6a297da4eff0L;
      String token = RuntimeGuard.token();
      String error = null;
      check:
      {
        try {
          try {
            Object[] obtainArgs = ReflectionArgs.of(clientId, callKey, productCode, accepted.toString(), accessToken,
                privateUserId, null, buildDate, isEap);
            Method obtainMethod = ReflectionArgs.lookup(-1194437576012140133L, key);
            ObtainAgreementResponse response;
            try {
              response = (ObtainAgreementResponse) obtainMethod.invoke(null, obtainArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if(token != null) {
              Object[] codeArgs = ReflectionArgs.none();
              Method codeMethod = ReflectionArgs.lookup(-1517838466803216875L, key);
              ResponseCode code;
              try {
                code = (ResponseCode) codeMethod.invoke(response, codeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if(code == ResponseCode.OK) {
                Object[] contentArgs = ReflectionArgs.none();
                Method contentMethod = ReflectionArgs.lookup(-1518238615164506456L, key);
                String content;
                try {
                  content = (String) contentMethod.invoke(response, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if(content != null && !content.isEmpty()) {
                  LOG.info(decodeString(1582408110 - 6214, 1582408110 + 6159, (int) key) + productCode
                      + decodeString(1582408110 - 6207, 1582408110 + 6840, (int) key));
                  EndUserAgreement.updateContent(productCode, content);
                } else {
                  LOG.info(decodeString(1582408110 - 6208, 1582408110 - 2714, (int) key) + productCode
                      + decodeString(1582408110 - 6209, -1582408110 - -7966, (int) key));
                }
                break check;
              }
            }
            Object[] errorArgs = ReflectionArgs.none();
            Method errorMethod = ReflectionArgs.lookup(-1518173521935774875L, key);
            try {
              error = (String) errorMethod.invoke(response, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IOException | StringTable e) {
            error = e.getMessage();
            throw e;
          }
        } catch (Throwable e) {
          if(error != null) {
            LOG.info(decodeString(1582408110 - 6220, -1582408110 - 14793, (int) key) + productCode
                + decodeString(1582408110 - 6221, -1582408110 - 311, (int) key) + error);
          }
          throw e;
        }
      }
      if(error != null) {
        LOG.info(decodeString(1582408110 - 6210, -1582408110 - 3435, (int) key) + productCode
            + decodeString(1582408110 - 6219, -1582408110 - 18130, (int) key) + error);
      }
    } catch (Throwable undeclared) {
      throw throw0(undeclared);
    }
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // decodes the embedded string table
  static {
    final long key = 26109919056588L;

    String[] table = new String[23];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\b';
    int position = -1;
    int blobKey = 114;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 123;
            break;
          case 3:
            mask = 12;
            break;
          case 4:
            mask = 108;
            break;
          case 5:
            mask = 61;
            break;
          default:
            mask = 1;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // second part of the table
      blob = "";
      blobLength = "".length();
      segmentLength = '\u000f';
      position = -1;
      blobKey = 103;
      lastBlob = true;
    }

    encodedStrings = table;
    decodedStrings = new String[0x17];
    decodedLabel = decodeString(812856680, 812862187, (int) key);
    LOG = Logger.getInstance(decodeString(812896140 - (char) -26089, 812896140 - (char) -16880, (int) key));
  }

  private static <T extends java.lang.Throwable> RuntimeException throw0(java.lang.Throwable t) throws T {
    throw (T) t;
  }

  private static String decodeString(int int1, int int2, int key) {

    int mappingSize = 0x67b2;
    int idx = (int1 ^ key ^ mappingSize) & 0x0000FFFF;
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      char charKey = (char) (chars[0] & 0x000000FF);
      int fk1, fk2;
      switch (charKey) {
        case 0:
          fk1 = 0xae;
          break;
        case 1:
          fk1 = 0x88;
          break;
        case 2:
          fk1 = 0xe1;
          break;
        case 3:
          fk1 = 0x7b;
          break;
        case 4:
          fk1 = 0xc8;
          break;
        case 5:
          fk1 = 0xd4;
          break;
        case 6:
          fk1 = 0x21;
          break;
        case 7:
          fk1 = 0x3f;
          break;
        case 8:
          fk1 = 0x5e;
          break;
        case 9:
          fk1 = 0x7c;
          break;
        case 10:
          fk1 = 0x9c;
          break;
        case 11:
          fk1 = 0x2;
          break;
        case 12:
          fk1 = 0xe0;
          break;
        case 13:
          fk1 = 0xc3;
          break;
        case 14:
          fk1 = 0x94;
          break;
        case 15:
          fk1 = 0x6e;
          break;
        case 16:
          fk1 = 0xe5;
          break;
        case 17:
          fk1 = 0xda;
          break;
        case 18:
          fk1 = 0xd5;
          break;
        case 19:
          fk1 = 0x7;
          break;
        case 20:
          fk1 = 0xf;
          break;
        case 21:
          fk1 = 0xac;
          break;
        case 22:
          fk1 = 0x8e;
          break;
        case 23:
          fk1 = 0x34;
          break;
        case 24:
          fk1 = 0x9;
          break;
        case 25:
          fk1 = 0x8;
          break;
        case 26:
          fk1 = 0xfc;
          break;
        case 27:
          fk1 = 0xc4;
          break;
        case 28:
          fk1 = 0x57;
          break;
        case 29:
          fk1 = 0xd2;
          break;
        case 30:
          fk1 = 0x8d;
          break;
        case 31:
          fk1 = 0x98;
          break;
        case 32:
          fk1 = 0x6c;
          break;
        case 33:
          fk1 = 0x72;
          break;
        case 34:
          fk1 = 0x1a;
          break;
        case 35:
          fk1 = 0x86;
          break;
        case 36:
          fk1 = 0x6d;
          break;
        case 37:
          fk1 = 0x46;
          break;
        case 38:
          fk1 = 0x44;
          break;
        case 39:
          fk1 = 0xf4;
          break;
        case 40:
          fk1 = 0xf7;
          break;
        case 41:
          fk1 = 0x9b;
          break;
        case 42:
          fk1 = 0x97;
          break;
        case 43:
          fk1 = 0x90;
          break;
        case 44:
          fk1 = 0x6a;
          break;
        case 45:
          fk1 = 0x52;
          break;
        case 46:
          fk1 = 0xe4;
          break;
        case 47:
          fk1 = 0xd;
          break;
        case 48:
          fk1 = 0x1d;
          break;
        case 49:
          fk1 = 0x55;
          break;
        case 50:
          fk1 = 0xad;
          break;
        case 51:
          fk1 = 0x17;
          break;
        case 52:
          fk1 = 0xa4;
          break;
        case 53:
          fk1 = 0xa8;
          break;
        case 54:
          fk1 = 0xf9;
          break;
        case 55:
          fk1 = 0x5d;
          break;
        case 56:
          fk1 = 0xe9;
          break;
        case 57:
          fk1 = 0x54;
          break;
        case 58:
          fk1 = 0xa;
          break;
        case 59:
          fk1 = 0xc;
          break;
        case 60:
          fk1 = 0x91;
          break;
        case 61:
          fk1 = 0x84;
          break;
        case 62:
          fk1 = 0x74;
          break;
        case 63:
          fk1 = 0x78;
          break;
        case 64:
          fk1 = 0xbf;
          break;
        case 65:
          fk1 = 0x3c;
          break;
        case 66:
          fk1 = 0x19;
          break;
        case 67:
          fk1 = 0x87;
          break;
        case 68:
          fk1 = 0xf1;
          break;
        case 69:
          fk1 = 0x48;
          break;
        case 70:
          fk1 = 0xdc;
          break;
        case 71:
          fk1 = 0x93;
          break;
        case 72:
          fk1 = 0xa6;
          break;
        case 73:
          fk1 = 0x2a;
          break;
        case 74:
          fk1 = 0xd6;
          break;
        case 75:
          fk1 = 0x1f;
          break;
        case 76:
          fk1 = 0x56;
          break;
        case 77:
          fk1 = 0x40;
          break;
        case 78:
          fk1 = 0x7f;
          break;
        case 79:
          fk1 = 0x26;
          break;
        case 80:
          fk1 = 0x75;
          break;
        case 81:
          fk1 = 0x6f;
          break;
        case 82:
          fk1 = 0xb5;
          break;
        case 83:
          fk1 = 0x13;
          break;
        case 84:
          fk1 = 0xe3;
          break;
        case 85:
          fk1 = 0xe6;
          break;
        case 86:
          fk1 = 0x8a;
          break;
        case 87:
          fk1 = 0xec;
          break;
        case 88:
          fk1 = 0x45;
          break;
        case 89:
          fk1 = 0x95;
          break;
        case 90:
          fk1 = 0xc6;
          break;
        case 91:
          fk1 = 0x20;
          break;
        case 92:
          fk1 = 0x7d;
          break;
        case 93:
          fk1 = 0xbd;
          break;
        case 94:
          fk1 = 0x2e;
          break;
        case 95:
          fk1 = 0x3b;
          break;
        case 96:
          fk1 = 0x61;
          break;
        case 97:
          fk1 = 0xee;
          break;
        case 98:
          fk1 = 0x5a;
          break;
        case 99:
          fk1 = 0xf6;
          break;
        case 100:
          fk1 = 0x49;
          break;
        case 101:
          fk1 = 0xe2;
          break;
        case 102:
          fk1 = 0x8b;
          break;
        case 103:
          fk1 = 0x41;
          break;
        case 104:
          fk1 = 0x64;
          break;
        case 105:
          fk1 = 0x50;
          break;
        case 106:
          fk1 = 0x4d;
          break;
        case 107:
          fk1 = 0x31;
          break;
        case 108:
          fk1 = 0x71;
          break;
        case 109:
          fk1 = 0xa5;
          break;
        case 110:
          fk1 = 0xa7;
          break;
        case 111:
          fk1 = 0xc0;
          break;
        case 112:
          fk1 = 0xe8;
          break;
        case 113:
          fk1 = 0xe7;
          break;
        case 114:
          fk1 = 0xc1;
          break;
        case 115:
          fk1 = 0x63;
          break;
        case 116:
          fk1 = 0x4c;
          break;
        case 117:
          fk1 = 0xf0;
          break;
        case 118:
          fk1 = 0x38;
          break;
        case 119:
          fk1 = 0x27;
          break;
        case 120:
          fk1 = 0x70;
          break;
        case 121:
          fk1 = 0xca;
          break;
        case 122:
          fk1 = 0xed;
          break;
        case 123:
          fk1 = 0x9f;
          break;
        case 124:
          fk1 = 0x4b;
          break;
        case 125:
          fk1 = 0xa3;
          break;
        case 126:
          fk1 = 0xdb;
          break;
        case 127:
          fk1 = 0x58;
          break;
        case 128:
          fk1 = 0x65;
          break;
        case 129:
          fk1 = 0xeb;
          break;
        case 130:
          fk1 = 0xfe;
          break;
        case 131:
          fk1 = 0x82;
          break;
        case 132:
          fk1 = 0xa0;
          break;
        case 133:
          fk1 = 0x7e;
          break;
        case 134:
          fk1 = 0x83;
          break;
        case 135:
          fk1 = 0x22;
          break;
        case 136:
          fk1 = 0xd3;
          break;
        case 137:
          fk1 = 0x8c;
          break;
        case 138:
          fk1 = 0x15;
          break;
        case 139:
          fk1 = 0x68;
          break;
        case 140:
          fk1 = 0x62;
          break;
        case 141:
          fk1 = 0x9a;
          break;
        case 142:
          fk1 = 0xd9;
          break;
        case 143:
          fk1 = 0x89;
          break;
        case 144:
          fk1 = 0x60;
          break;
        case 145:
          fk1 = 0xdf;
          break;
        case 146:
          fk1 = 0x69;
          break;
        case 147:
          fk1 = 0x18;
          break;
        case 148:
          fk1 = 0x12;
          break;
        case 149:
          fk1 = 0xf8;
          break;
        case 150:
          fk1 = 0xc5;
          break;
        case 151:
          fk1 = 0xa9;
          break;
        case 152:
          fk1 = 0x25;
          break;
        case 153:
          fk1 = 0xa1;
          break;
        case 154:
          fk1 = 0x2d;
          break;
        case 155:
          fk1 = 0xb8;
          break;
        case 156:
          fk1 = 0xba;
          break;
        case 157:
          fk1 = 0xd1;
          break;
        case 158:
          fk1 = 0xbb;
          break;
        case 159:
          fk1 = 0x23;
          break;
        case 160:
          fk1 = 0xb6;
          break;
        case 161:
          fk1 = 0x24;
          break;
        case 162:
          fk1 = 0x2f;
          break;
        case 163:
          fk1 = 0x53;
          break;
        case 164:
          fk1 = 0x1;
          break;
        case 165:
          fk1 = 0x9e;
          break;
        case 166:
          fk1 = 0x2c;
          break;
        case 167:
          fk1 = 0x47;
          break;
        case 168:
          fk1 = 0x9d;
          break;
        case 169:
          fk1 = 0x99;
          break;
        case 170:
          fk1 = 0x80;
          break;
        case 171:
          fk1 = 0x5;
          break;
        case 172:
          fk1 = 0xcb;
          break;
        case 173:
          fk1 = 0xc2;
          break;
        case 174:
          fk1 = 0x4f;
          break;
        case 175:
          fk1 = 0x2b;
          break;
        case 176:
          fk1 = 0x35;
          break;
        case 177:
          fk1 = 0x3d;
          break;
        case 178:
          fk1 = 0x59;
          break;
        case 179:
          fk1 = 0x5c;
          break;
        case 180:
          fk1 = 0xff;
          break;
        case 181:
          fk1 = 0x1c;
          break;
        case 182:
          fk1 = 0x1b;
          break;
        case 183:
          fk1 = 0x14;
          break;
        case 184:
          fk1 = 0x36;
          break;
        case 185:
          fk1 = 0x7a;
          break;
        case 186:
          fk1 = 0xd7;
          break;
        case 187:
          fk1 = 0xaf;
          break;
        case 188:
          fk1 = 0xb0;
          break;
        case 189:
          fk1 = 0x76;
          break;
        case 190:
          fk1 = 0x16;
          break;
        case 191:
          fk1 = 0xce;
          break;
        case 192:
          fk1 = 0x79;
          break;
        case 193:
          fk1 = 0xd0;
          break;
        case 194:
          fk1 = 0x51;
          break;
        case 195:
          fk1 = 0xe;
          break;
        case 196:
          fk1 = 0xfb;
          break;
        case 197:
          fk1 = 0xfd;
          break;
        case 198:
          fk1 = 0xbc;
          break;
        case 199:
          fk1 = 0x33;
          break;
        case 200:
          fk1 = 0xb2;
          break;
        case 201:
          fk1 = 0xb9;
          break;
        case 202:
          fk1 = 0xd8;
          break;
        case 203:
          fk1 = 0xcc;
          break;
        case 204:
          fk1 = 0x77;
          break;
        case 205:
          fk1 = 0x73;
          break;
        case 206:
          fk1 = 0xea;
          break;
        case 207:
          fk1 = 0x37;
          break;
        case 208:
          fk1 = 0x11;
          break;
        case 209:
          fk1 = 0x3;
          break;
        case 210:
          fk1 = 0x29;
          break;
        case 211:
          fk1 = 0x85;
          break;
        case 212:
          fk1 = 0x3e;
          break;
        case 213:
          fk1 = 0xf2;
          break;
        case 214:
          fk1 = 0xef;
          break;
        case 215:
          fk1 = 0x0;
          break;
        case 216:
          fk1 = 0x81;
          break;
        case 217:
          fk1 = 0x66;
          break;
        case 218:
          fk1 = 0x39;
          break;
        case 219:
          fk1 = 0x30;
          break;
        case 220:
          fk1 = 0xc9;
          break;
        case 221:
          fk1 = 0x6b;
          break;
        case 222:
          fk1 = 0xbe;
          break;
        case 223:
          fk1 = 0x5f;
          break;
        case 224:
          fk1 = 0x43;
          break;
        case 225:
          fk1 = 0x92;
          break;
        case 226:
          fk1 = 0x1e;
          break;
        case 227:
          fk1 = 0x4;
          break;
        case 228:
          fk1 = 0xb3;
          break;
        case 229:
          fk1 = 0x67;
          break;
        case 230:
          fk1 = 0xc7;
          break;
        case 231:
          fk1 = 0x5b;
          break;
        case 232:
          fk1 = 0x8f;
          break;
        case 233:
          fk1 = 0xdd;
          break;
        case 234:
          fk1 = 0xb1;
          break;
        case 235:
          fk1 = 0xfa;
          break;
        case 236:
          fk1 = 0xcf;
          break;
        case 237:
          fk1 = 0x32;
          break;
        case 238:
          fk1 = 0xaa;
          break;
        case 239:
          fk1 = 0x3a;
          break;
        case 240:
          fk1 = 0x10;
          break;
        case 241:
          fk1 = 0x28;
          break;
        case 242:
          fk1 = 0xab;
          break;
        case 243:
          fk1 = 0x42;
          break;
        case 244:
          fk1 = 0x4a;
          break;
        case 245:
          fk1 = 0xf3;
          break;
        case 246:
          fk1 = 0xb;
          break;
        case 247:
          fk1 = 0xb7;
          break;
        case 248:
          fk1 = 0x96;
          break;
        case 249:
          fk1 = 0xf5;
          break;
        case 250:
          fk1 = 0x6;
          break;
        case 251:
          fk1 = 0xb4;
          break;
        case 252:
          fk1 = 0xa2;
          break;
        case 253:
          fk1 = 0xde;
          break;
        case 254:
          fk1 = 0x4e;
          break;
        default:
          fk1 = 0xcd;
          break;
      }
      fk1 &= 0xFF;
      fk2 = fk1;
      int seed = int2 ^ key;
      fk1 = (seed & 0x000000FF) - fk2;
      if (fk1 < 0) fk1 += 0x100;
      fk2 = ((seed & 0x0000FFFF) >>> 8) - fk2;
      if (fk2 < 0) fk2 += 0x100;
      int subIndex = 0;
      int parity;
      do {
        if (subIndex % 2 != 0)
          parity = 0;
        else
          parity = 1;
        switch (parity) {
          case 0:
            chars[subIndex] = (char) (chars[subIndex] ^ fk2);
            fk2 = ((fk2 >>> 3 | fk2 << 5) ^ chars[subIndex]) & 0x000000FF;
            break;
          default:
            chars[subIndex] = (char) (chars[subIndex] ^ fk1);
            fk1 = ((fk1 >>> 3 | fk1 << 5) ^ chars[subIndex]) & 0x000000FF;
            break;
        }
        subIndex++;
      } while (subIndex < chars.length);
      decodedStrings[idx] = new String(chars).intern();
    }

    return decodedStrings[idx];
  }

}
