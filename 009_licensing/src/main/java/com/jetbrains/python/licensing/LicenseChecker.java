package com.jetbrains.python.licensing;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.python.LinkageHost;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;

public final class LicenseChecker {
  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // unpacks the encoded string table; it must run before any string is decoded
  static {
    String[] strings = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    boolean lastPart = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 61;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 108;
            break;
          default:
            mask = 59;
        }
        chars[index] = (char)(chars[index] ^ mask);
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();

      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // switch to the second packed part
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      lastPart = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[27];
  }

  private static final String userPropertyKey = decodeString(1239151510, 1239154391, (int)94573940716675L);
  private static final String stampSeparator = decodeString(1239151511, -1239146586, (int)94573940716675L);
  private static final String signatureAlgorithm = decodeString(1239151508, -1239124217, (int)94573940716675L);
  private static final Logger LOG = Logger.getInstance(LicenseChecker.class);

  private static final String[] trustAnchorPems = {
    decodeString(1239135780 + 15736, -1239135780 - -1173, (int)94573940716675L),
    decodeString(1239135780 + 15737, -1239135780 - 9396, (int)94573940716675L)
  };

  // hour in milliseconds
  private static final long HOUR_MILLIS = 1000L * 60L * 60L;
  private static final long MILLIS_PER_MINUTE = 1000L * 60L;
  private static final long MILLIS_PER_SECOND = 1000L;
  private static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60L;
  private static long lastCheckTime = -1L;
  public static boolean licenseValid;

  public static void warmUp() {
  }

  private static void invokeActionLater(String actionId) {
    Application application = ApplicationManager.getApplication();

    application.invokeLater(() -> performActionById(actionId, 0x1928904b3c62L ^ 0x602f652b66b5L), ModalityState.nonModal());
  }

  private static void performActionById(String actionId, long seed) {
    long actionSeed = seed ^ 0x5b7cc9c5e77aL;
    ActionManager actionManager = ActionManager.getInstance();
    // result of the linked bootstrap call site
    boolean flag = linkedCall1(6545368211255678751L, seed);
    AnAction action = actionManager.getAction(decodeString(178255200 - 22404, 178255200 - 5359, (int)seed));
    if (!flag && action == null) {
      action = actionManager.getAction(decodeString(178255200 - 22403, 178255200 - 21866, (int)seed));
    }
    if (action != null) {
      ActionUtil.performAction(action, AnActionEvent.createEvent(createDataContext(actionId, actionSeed), new Presentation(), "", ActionUiKind.NONE, null));
    }
  }

  @NotNull
  private static DataContext createDataContext(String actionId, long seed) {
    DataContext context = dataId -> {
      long dataSeed = 64644533733744L;
      boolean flag = linkedCall2(5292453562031228088L, dataSeed);
      int match = -1;
      int hashCode = dataId.hashCode();

      if (flag) {
        match = hashCode;
      }
      else if (hashCode == 590533091) {
        if (dataId.equals(decodeString(-980927880 + -(char)-21498, -980927880 - 16966, (int)dataSeed))) {
          match = 0;
        }
      }
      else if (hashCode == -775820356) {
        if (dataId.equals(decodeString(-980927880 + -(char)-21493, -980927880 - 20393, (int)dataSeed))) {
          match = 1;
        }
      }

      switch (match) {
        case 0:
          return actionId;
        case 1:
          return decodeString(-980927880 + -(char)-21492, -980927880 - 22509, (int)dataSeed);
        default:
          return null;
      }
    };

    return context;
  }

  private static boolean isBeforeTimestamp(String timestamp) {
    try {
      return new Date().before(new Date(Long.parseLong(timestamp)));
    }
    catch (NumberFormatException ex) {
      return false;
    }
  }

  private static boolean verifySignedStamp(String stamp, long seed) {

    long certificateSeed = seed ^ 0x7055d89bdb5fL;
    boolean flag = linkedCall3(-2194719205558522816L, seed);
    String[] parts = stamp.split("");
    if (!flag && parts.length != 4) {
      return false;
    }
    String marker = parts[0];
    String payloadEncoded = parts[1];
    String signatureEncoded = parts[2];
    String certificateEncoded = parts[3];

    try {
      Signature signature = Signature.getInstance(decodeString(611048340 + 19193, 611048340 + (char)-32112, (int)seed));
      signature.initVerify(buildCertificate(certificateSeed,
                                            Base64.getMimeDecoder().decode(certificateEncoded.getBytes(StandardCharsets.UTF_8)),
                                            Collections.emptySet(), false));
      byte[] payloadBytes = Base64.getMimeDecoder().decode(payloadEncoded.getBytes(StandardCharsets.UTF_8));
      signature.update(payloadBytes);
      final byte[] signatureBytes = Base64.getMimeDecoder().decode(signatureEncoded.getBytes(StandardCharsets.UTF_8));
      boolean verified = signature.verify(signatureBytes);
      if (flag) {
        return verified;
      }
      if (verified) {
        return new String(payloadBytes, StandardCharsets.UTF_8).contains(decodeString(611048340 + 19192, -611048340 - 32248, (int)seed) + marker + "");
      }
      else {
        return false;
      }
    }
    catch (Throwable e) {
      LOG.warn(e);
      return false;
    }
  }

  private static boolean verifyTimedSignature(long seed, String stamp) {
    long certificateSeed = seed ^ 0x7c5233d3ae22L;
    boolean flag = linkedCall4(-7712477560944420547L, seed);
    try {
        String[] parts = stamp.split("");

        Base64.Decoder decoder = Base64.getMimeDecoder();
        String correspondingDate = parts[0];
        long timestamp = Long.parseLong(parts[1]);
        String timestamp2 = parts[2];
        String signatureAlgorithm = parts[3];
        byte[] signatureBytes = decoder.decode(parts[4].getBytes(StandardCharsets.UTF_8));
        byte[] userCertificate = decoder.decode(parts[5].getBytes(StandardCharsets.UTF_8));
        Collection<byte[]> validityCertificateChain = new ArrayList<>();
        for (int i = 6; i < parts.length; i++) {
            validityCertificateChain.add(decoder.decode(parts[i].getBytes(StandardCharsets.UTF_8)));
            if (flag) {
              return false;
            }
        }

        Signature signature = Signature.getInstance(signatureAlgorithm);
        signature.initVerify(buildCertificate(certificateSeed, userCertificate, validityCertificateChain, true));
        signature.update((timestamp + "" + timestamp2).getBytes(StandardCharsets.UTF_8));
        boolean isCorrectDate = signature.verify(signatureBytes);
        if (flag) {
          return isCorrectDate;
        }
        return isCorrectDate && correspondingDate.equals(timestamp2) &&
                Math.abs(System.currentTimeMillis() - timestamp) < (HOUR_MILLIS);
    }
    catch (Throwable e) {
      return false;
    }
  }

  @NotNull
  private static X509Certificate buildCertificate(long seed, byte[] certBytes, Collection<byte[]> certChainBytes, boolean forceBuiltInTrustAnchors) throws Exception {
    CertificateFactory certificateFactory = CertificateFactory.getInstance(decodeString(-50855160 - 1336, -50855160 - 7186, (int)seed));
    X509Certificate userCertificate = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(certBytes));
    boolean flag = linkedCall5(4239500058471380767L, seed);

    Set<Certificate> certStore = new HashSet<>();
    certStore.add(userCertificate);
    for (byte[] bytes : certChainBytes) {

      InputStream stream = new ByteArrayInputStream(bytes);
      certStore.add(certificateFactory.generateCertificate(stream));
      if (flag) {
        throw new Exception(decodeString(-50855160 - 1332, -50855160 - 12692, (int)seed));
      }
    }

    try {
      X509CertSelector target = new X509CertSelector();
      target.setCertificate(userCertificate);

      Set<TrustAnchor> trustAnchors = new HashSet<>();
      for (String pem : trustAnchorPems) {
        trustAnchors.add(new TrustAnchor((X509Certificate)certificateFactory.generateCertificate(
          new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8))), null));
        if (flag) {
          throw new Exception(decodeString(-50855160 - 1332, -50855160 - 12692, (int)seed));
        }
      }

      PKIXBuilderParameters buildParameters = new PKIXBuilderParameters(trustAnchors, target);
      buildParameters.setRevocationEnabled(false);
      if (!forceBuiltInTrustAnchors) {
        buildParameters.setDate(userCertificate.getNotBefore());
      }
      buildParameters.addCertStore(CertStore.getInstance(
        decodeString(-50855160 - 1335, 50855160 + 17278, (int)seed), new CollectionCertStoreParameters(certStore)));

      CertPath path = CertPathBuilder.getInstance(decodeString(-50855160 - 1330, 50855160 + 27123, (int)seed))
        .build(buildParameters).getCertPath();
      if (path != null) {
        CertPathValidator.getInstance(decodeString(-50855160 - 1329, -50855160 - 29099, (int)seed)).validate(path, buildParameters);
      }
      else {
        throw new Exception(decodeString(-50855160 - 1332, -50855160 - 12692, (int)seed));
      }

      return userCertificate;
    }
    catch (Exception e) {
      throw new Exception(decodeString(-50855160 - 1332, -50855160 - 12692, (int)seed));
    }
  }

  private static boolean isLicenseValid(long seed) {
    long signedStampSeed = seed ^ 0x7d251b6831cbL;
    long timedStampSeed = seed ^ 0x7122f02044b6L;
    boolean flag = linkedCall0(-3440266709735514741L, seed);

    LicensingFacade facade = LicensingFacade.getInstance();
    if (!flag && facade == null) {
      // licensing facade not available
      if (lastCheckTime == -1L) {
        lastCheckTime = System.currentTimeMillis();
        return true;
      }
      return System.currentTimeMillis() - lastCheckTime <= 900000L;
    }
    String stamp = facade.getConfirmationStamp(facade.platformProductCode);
    if (flag) {
      return stamp.startsWith(decodeString(1057210620 + 22098, -1057210620 - 18026, (int)seed));
    }
    if (stamp == null) {

      return false;
    }
    if (stamp.startsWith(decodeString(1057210620 + 22098, -1057210620 - 18026, (int)seed))) {
      return verifySignedStamp(stamp.substring(decodeString(1057210620 + 22099, 1057210620 + 19410, (int)seed).length()),
                               signedStampSeed);
    }
    else if (stamp.startsWith(decodeString(1057210620 + 22096, 1057210620 + 25136, (int)seed))) {
      return verifyTimedSignature(timedStampSeed, stamp.substring(decodeString(1057210620 + 22097, 1057210620 + 18716, (int)seed).length()));
    }

    return stamp.startsWith(decodeString(1057210620 + 22094, 1057210620 + 25241, (int)seed))
           && isBeforeTimestamp(stamp.substring(decodeString(1057210620 + 22095, 1057210620 + 17011, (int)seed).length()));
  }

  private static String decodeString(int id, int mix, int key) {
    int index = (id ^ key ^ 0xffffc70d) & 0xffff;
    if (decodedStrings[index] == null) {
      final char[] cs = encodedStrings[index].toCharArray();
      int offset;

      switch (cs[0] & 0xFF) {
        case 0:
          offset = 89;
          break;
        case 1:
          offset = 241;
          break;
        case 2:
          offset = 9;
          break;
        case 3:
          offset = 177;
          break;
        case 4:
          offset = 205;
          break;
        case 5:
          offset = 12;
          break;
        case 6:
          offset = 59;
          break;
        case 7:
          offset = 239;
          break;
        case 8:
          offset = 122;
          break;
        case 9:
          offset = 84;
          break;
        case 10:
          offset = 48;
          break;
        case 11:
          offset = 119;
          break;
        case 12:
          offset = 210;
          break;
        case 13:
          offset = 187;
          break;
        case 14:
          offset = 196;
          break;
        case 15:
          offset = 42;
          break;
        case 16:
          offset = 237;
          break;
        case 17:
          offset = 45;
          break;
        case 18:
          offset = 107;
          break;
        case 19:
          offset = 55;
          break;
        case 20:
          offset = 32;
          break;
        case 21:
          offset = 47;
          break;
        case 22:
          offset = 215;
          break;
        case 23:
          offset = 77;
          break;
        case 24:
          offset = 161;
          break;
        case 25:
          offset = 189;
          break;
        case 26:
          offset = 35;
          break;
        case 27:
          offset = 117;
          break;
        case 28:
          offset = 110;
          break;
        case 29:
          offset = 197;
          break;
        case 30:
          offset = 64;
          break;
        case 31:
          offset = 5;
          break;
        case 32:
          offset = 74;
          break;
        case 33:
          offset = 186;
          break;
        case 34:
          offset = 175;
          break;
        case 35:
          offset = 223;
          break;
        case 36:
          offset = 153;
          break;
        case 37:
          offset = 25;
          break;
        case 38:
          offset = 147;
          break;
        case 39:
          offset = 65;
          break;
        case 40:
          offset = 88;
          break;
        case 41:
          offset = 150;
          break;
        case 42:
          offset = 16;
          break;
        case 43:
          offset = 113;
          break;
        case 44:
          offset = 101;
          break;
        case 45:
          offset = 102;
          break;
        case 46:
          offset = 67;
          break;
        case 47:
          offset = 82;
          break;
        case 48:
          offset = 157;
          break;
        case 49:
          offset = 76;
          break;
        case 50:
          offset = 211;
          break;
        case 51:
          offset = 6;
          break;
        case 52:
          offset = 60;
          break;
        case 53:
          offset = 156;
          break;
        case 54:
          offset = 46;
          break;
        case 55:
          offset = 38;
          break;
        case 56:
          offset = 199;
          break;
        case 57:
          offset = 227;
          break;
        case 58:
          offset = 58;
          break;
        case 59:
          offset = 19;
          break;
        case 60:
          offset = 43;
          break;
        case 61:
          offset = 97;
          break;
        case 62:
          offset = 134;
          break;
        case 63:
          offset = 11;
          break;
        case 64:
          offset = 106;
          break;
        case 65:
          offset = 92;
          break;
        case 66:
          offset = 108;
          break;
        case 67:
          offset = 136;
          break;
        case 68:
          offset = 26;
          break;
        case 69:
          offset = 85;
          break;
        case 70:
          offset = 80;
          break;
        case 71:
          offset = 1;
          break;
        case 72:
          offset = 118;
          break;
        case 73:
          offset = 170;
          break;
        case 74:
          offset = 149;
          break;
        case 75:
          offset = 121;
          break;
        case 76:
          offset = 70;
          break;
        case 77:
          offset = 179;
          break;
        case 78:
          offset = 75;
          break;
        case 79:
          offset = 142;
          break;
        case 80:
          offset = 103;
          break;
        case 81:
          offset = 81;
          break;
        case 82:
          offset = 181;
          break;
        case 83:
          offset = 166;
          break;
        case 84:
          offset = 184;
          break;
        case 85:
          offset = 163;
          break;
        case 86:
          offset = 68;
          break;
        case 87:
          offset = 62;
          break;
        case 88:
          offset = 27;
          break;
        case 89:
          offset = 51;
          break;
        case 90:
          offset = 123;
          break;
        case 91:
          offset = 50;
          break;
        case 92:
          offset = 243;
          break;
        case 93:
          offset = 104;
          break;
        case 94:
          offset = 213;
          break;
        case 95:
          offset = 148;
          break;
        case 96:
          offset = 192;
          break;
        case 97:
          offset = 202;
          break;
        case 98:
          offset = 37;
          break;
        case 99:
          offset = 232;
          break;
        case 100:
          offset = 224;
          break;
        case 101:
          offset = 218;
          break;
        case 102:
          offset = 253;
          break;
        case 103:
          offset = 15;
          break;
        case 104:
          offset = 200;
          break;
        case 105:
          offset = 208;
          break;
        case 106:
          offset = 245;
          break;
        case 107:
          offset = 183;
          break;
        case 108:
          offset = 100;
          break;
        case 109:
          offset = 221;
          break;
        case 110:
          offset = 165;
          break;
        case 111:
          offset = 98;
          break;
        case 112:
          offset = 152;
          break;
        case 113:
          offset = 252;
          break;
        case 114:
          offset = 151;
          break;
        case 115:
          offset = 247;
          break;
        case 116:
          offset = 135;
          break;
        case 117:
          offset = 226;
          break;
        case 118:
          offset = 233;
          break;
        case 119:
          offset = 131;
          break;
        case 120:
          offset = 188;
          break;
        case 121:
          offset = 201;
          break;
        case 122:
          offset = 78;
          break;
        case 123:
          offset = 93;
          break;
        case 124:
          offset = 217;
          break;
        case 125:
          offset = 176;
          break;
        case 126:
          offset = 159;
          break;
        case 127:
          offset = 53;
          break;
        case 128:
          offset = 222;
          break;
        case 129:
          offset = 95;
          break;
        case 130:
          offset = 125;
          break;
        case 131:
          offset = 73;
          break;
        case 132:
          offset = 130;
          break;
        case 133:
          offset = 138;
          break;
        case 134:
          offset = 190;
          break;
        case 135:
          offset = 182;
          break;
        case 136:
          offset = 206;
          break;
        case 137:
          offset = 66;
          break;
        case 138:
          offset = 137;
          break;
        case 139:
          offset = 44;
          break;
        case 140:
          offset = 116;
          break;
        case 141:
          offset = 115;
          break;
        case 142:
          offset = 244;
          break;
        case 143:
          offset = 216;
          break;
        case 144:
          offset = 242;
          break;
        case 145:
          offset = 169;
          break;
        case 146:
          offset = 4;
          break;
        case 147:
          offset = 99;
          break;
        case 148:
          offset = 172;
          break;
        case 149:
          offset = 79;
          break;
        case 150:
          offset = 111;
          break;
        case 151:
          offset = 225;
          break;
        case 152:
          offset = 249;
          break;
        case 153:
          offset = 17;
          break;
        case 154:
          offset = 193;
          break;
        case 155:
          offset = 236;
          break;
        case 156:
          offset = 140;
          break;
        case 157:
          offset = 195;
          break;
        case 158:
          offset = 127;
          break;
        case 159:
          offset = 10;
          break;
        case 160:
          offset = 230;
          break;
        case 161:
          offset = 7;
          break;
        case 162:
          offset = 185;
          break;
        case 163:
          offset = 167;
          break;
        case 164:
          offset = 3;
          break;
        case 165:
          offset = 194;
          break;
        case 166:
          offset = 22;
          break;
        case 167:
          offset = 34;
          break;
        case 168:
          offset = 126;
          break;
        case 169:
          offset = 90;
          break;
        case 170:
          offset = 214;
          break;
        case 171:
          offset = 94;
          break;
        case 172:
          offset = 173;
          break;
        case 173:
          offset = 8;
          break;
        case 174:
          offset = 29;
          break;
        case 175:
          offset = 49;
          break;
        case 176:
          offset = 145;
          break;
        case 177:
          offset = 235;
          break;
        case 178:
          offset = 238;
          break;
        case 179:
          offset = 21;
          break;
        case 180:
          offset = 71;
          break;
        case 181:
          offset = 144;
          break;
        case 182:
          offset = 155;
          break;
        case 183:
          offset = 168;
          break;
        case 184:
          offset = 30;
          break;
        case 185:
          offset = 40;
          break;
        case 186:
          offset = 109;
          break;
        case 187:
          offset = 231;
          break;
        case 188:
          offset = 36;
          break;
        case 189:
          offset = 219;
          break;
        case 190:
          offset = 162;
          break;
        case 191:
          offset = 120;
          break;
        case 192:
          offset = 141;
          break;
        case 193:
          offset = 28;
          break;
        case 194:
          offset = 56;
          break;
        case 195:
          offset = 254;
          break;
        case 196:
          offset = 154;
          break;
        case 197:
          offset = 178;
          break;
        case 198:
          offset = 171;
          break;
        case 199:
          offset = 63;
          break;
        case 200:
          offset = 18;
          break;
        case 201:
          offset = 128;
          break;
        case 202:
          offset = 24;
          break;
        case 203:
          offset = 61;
          break;
        case 204:
          offset = 209;
          break;
        case 205:
          offset = 41;
          break;
        case 206:
          offset = 129;
          break;
        case 207:
          offset = 91;
          break;
        case 208:
          offset = 143;
          break;
        case 209:
          offset = 158;
          break;
        case 210:
          offset = 240;
          break;
        case 211:
          offset = 87;
          break;
        case 212:
          offset = 14;
          break;
        case 213:
          offset = 255;
          break;
        case 214:
          offset = 72;
          break;
        case 215:
          offset = 212;
          break;
        case 216:
          offset = 246;
          break;
        case 217:
          offset = 220;
          break;
        case 218:
          offset = 69;
          break;
        case 219:
          offset = 39;
          break;
        case 220:
          offset = 52;
          break;
        case 221:
          offset = 174;
          break;
        case 222:
          offset = 86;
          break;
        case 223:
          offset = 20;
          break;
        case 224:
          offset = 124;
          break;
        case 225:
          offset = 83;
          break;
        case 226:
          offset = 33;
          break;
        case 227:
          offset = 204;
          break;
        case 228:
          offset = 198;
          break;
        case 229:
          offset = 54;
          break;
        case 230:
          offset = 207;
          break;
        case 231:
          offset = 57;
          break;
        case 232:
          offset = 2;
          break;
        case 233:
          offset = 114;
          break;
        case 234:
          offset = 23;
          break;
        case 235:
          offset = 13;
          break;
        case 236:
          offset = 228;
          break;
        case 237:
          offset = 180;
          break;
        case 238:
          offset = 132;
          break;
        case 239:
          offset = 112;
          break;
        case 240:
          offset = 146;
          break;
        case 241:
          offset = 105;
          break;
        case 242:
          offset = 164;
          break;
        case 243:
          offset = 0;
          break;
        case 244:
          offset = 191;
          break;
        case 245:
          offset = 229;
          break;
        case 246:
          offset = 234;
          break;
        case 247:
          offset = 203;
          break;
        case 248:
          offset = 96;
          break;
        case 249:
          offset = 251;
          break;
        case 250:
          offset = 139;
          break;
        case 251:
          offset = 31;
          break;
        case 252:
          offset = 133;
          break;
        case 253:
          offset = 250;
          break;
        case 254:
          offset = 248;
          break;
        default:
          offset = 160;
      }
      int mixed = mix ^ key;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (mixed & 0xFFFF) >>> 8;
      oddKey -= offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < cs.length; ++position) {
        if ((position % 2) == 0) {
          cs[position] ^= evenKey;
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ cs[position]) & 0xFF;
        } else {
          cs[position] ^= oddKey;
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ cs[position]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(cs).intern();
    }
    return decodedStrings[index];
  }

  private static boolean linkedCall0(long j, long k) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(0, null, error);
      }
    }
    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(j, k);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked = Linkage.keep(1, MethodHandles.lookup().findStatic(LinkageHost.class, "", bootstrapType()), null);
      }
      catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      }
      catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle)linked.get();
  }

  private static MethodType bootstrapType() {
    Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
    return MethodType.methodType(CallSite.class, parameters);
  }

  private static MethodType callType() {
    Class<?>[] parameters = {long.class, long.class};
    return MethodType.methodType(boolean.class, parameters);
  }

  private static boolean linkedCall1(long j, long k) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(j, k);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static boolean linkedCall2(long j, long k) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(j, k);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static boolean linkedCall3(long j, long k) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(j, k);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static boolean linkedCall4(long j, long k) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(j, k);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static boolean linkedCall5(long j, long k) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType()), null);
      }
      catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    }
    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(j, k);
    }
    catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  // lazily linked call sites, each cell holding either its value or the linkage error
  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(8);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }

    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      }
      catch (Error error) {
        throw error;
      }
      catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      }
      catch (Error error) {
        throw error;
      }
      catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static LinkageError failure(ReflectiveOperationException thrown) {
      if (thrown.getCause() instanceof LinkageError) {
        return (LinkageError)thrown.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
      if (thrown instanceof IllegalAccessException) {
        error = new IllegalAccessError(thrown.getMessage());
      }
      if (thrown instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(thrown.getMessage());
      }
      if (thrown instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(thrown.getMessage());
      }
      error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
      return error;
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T)thrown;
    }
  }
}
