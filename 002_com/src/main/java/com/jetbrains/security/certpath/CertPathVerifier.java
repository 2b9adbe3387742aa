package com.jetbrains.security.certpath;

import com.intellij.ide.state.Flag;
import com.jetbrains.codeWithMe.model.ReflectionArgs;
import com.jetbrains.codec.Message;
import com.jetbrains.codec.CertificateStatus;
import com.jetbrains.codec.crypto.params.RsaKeyMaterial;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertPathVerifier {

    private final Message context;

    @NotNull
    protected Object loadCertificate(long seed) throws Exception {
        try {
            Object certificateFactory = invoke(ReflectionArgs.args(decodeString(2108129880 + 26920, -2108129880 - 12157, (int) seed)),
                    ReflectionArgs.method(-4373325494698175031L, seed), null);
            Object boxChain = ReflectionArgs.field(-4373646072182795083L, seed).get(this);
            Object certifiedChain = ReflectionArgs.field(-4512623941247940790L, seed).get(boxChain);
            return (Certificate) invoke(ReflectionArgs.args(new ByteArrayInputStream((byte[]) certifiedChain)),
                    ReflectionArgs.method(-4373171298177161171L, seed), certificateFactory);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public final Object validateChain(byte[] packet, Collection certifiedChains, boolean skipTrustedCheck, long seed) throws Exception {
        try {
            long trustedSeed = seed ^ 0x9eb565393e5L;
            long algorithmSeed = seed ^ 0xbc1e7ed5dddL;
            int algorithmSeedHigh = (int) (algorithmSeed >>> 32);
            int algorithmSeedLow = (int) (algorithmSeed << 32 >>> 32);
            long keyMaterialSeed = seed ^ 0x3e4575e1d37L;
            long packed = seed ^ 0x7c7838086d75L;
            long statusSeed = seed ^ 0x3596fd65306dL;
            int unpacked = (int) (statusSeed >>> 32);
            int statusSeedLow = (int) (statusSeed << 32 >>> 32);
            String activeKey = getKey();
            CertificateFactory certificateFactory = (CertificateFactory) invoke(
                    ReflectionArgs.args(decodeString(737399820 + (char) -23464, -737399820 - 24899, (int) seed)),
                    ReflectionArgs.method(5812979753250489900L, seed), null);
            Object boxChain = ReflectionArgs.field(5812099805468460880L, seed).get(this);
            Object certifiedChain = ReflectionArgs.field(5960628089062623749L, seed).get(boxChain);
            Collection untrustedCertificates = (Collection) invoke(
                    ReflectionArgs.args(new ByteArrayInputStream((byte[]) certifiedChain)),
                    ReflectionArgs.method(5812937407588248896L, seed), certificateFactory);
            String keyCopy = activeKey;
            X509Certificate certificate = (X509Certificate) invoke(ReflectionArgs.args(new ByteArrayInputStream(packet)),
                    ReflectionArgs.method(5812553052567436232L, seed), certificateFactory);
            Set chain = new HashSet<>();
            chain.add(certificate);
            boolean verified = false;
            int certificateChainVerificationState = 0;

            try {
                X509Certificate trustedCertificate = (X509Certificate) invoke(ReflectionArgs.args(trustedSeed),
                        ReflectionArgs.method(5813992914494297575L, seed), this);
                X509CertSelector certSelector = new X509CertSelector();
                invoke(ReflectionArgs.args(certificate), ReflectionArgs.method(5812508886311679604L, seed), certSelector);
                PKIXBuilderParameters parameters = new PKIXBuilderParameters(
                        Collections.singleton(new TrustAnchor(trustedCertificate, null)), certSelector);

                // the validation date comes from the certificate unless the flag asks to keep the default
                Object validationDate = keyCopy;
                boolean applyDate = true;
                if (seed >= 0L) {
                    if (validationDate != null) {
                        invoke(ReflectionArgs.args(false), ReflectionArgs.method(5812696514821619236L, seed), parameters);
                        applyDate = !skipTrustedCheck;
                    }
                    if (applyDate) {
                        validationDate = invoke(ReflectionArgs.noArgs(), ReflectionArgs.method(5812618748623847450L, seed), certificate);
                    }
                }
                if (applyDate) {
                    invoke(ReflectionArgs.args(validationDate), ReflectionArgs.method(5812268851918752744L, seed), parameters);
                }

                verification:
                {
                    Iterator chainIterator = certifiedChains.iterator();
                    Object builder = keyCopy;
                    boolean addStore = true;
                    boolean createBuilder = true;
                    while (chainIterator.hasNext()) {
                        byte[] bytes = (byte[]) chainIterator.next();
                        Certificate chainCertificate = (Certificate) invoke(ReflectionArgs.args(new ByteArrayInputStream(bytes)),
                                ReflectionArgs.method(5812553052567436232L, seed), certificateFactory);
                        chain.add(chainCertificate);
                        if (seed <= 0L) {
                            addStore = false;
                            createBuilder = false;
                            break;
                        }
                        if (keyCopy == null) {
                            addStore = false;
                            break;
                        }
                    }

                    if (addStore) {
                        Object certStore = invoke(ReflectionArgs.args(decodeString(737399820 + (char) -23461, 737399820 + 23317, (int) seed),
                                new CollectionCertStoreParameters(chain)), ReflectionArgs.method(5813894205921863893L, seed), null);
                        invoke(ReflectionArgs.args(certStore), ReflectionArgs.method(5812220790211324836L, seed), parameters);
                    }
                    if (createBuilder) {
                        builder = invoke(ReflectionArgs.args(decodeString(737399820 + (char) -23462, 737399820 + (char) -27019, (int) seed)),
                                ReflectionArgs.method(5814113385254851979L, seed), null);
                    }

                    Object buildResult = invoke(ReflectionArgs.args(parameters), ReflectionArgs.method(5812413737248917142L, seed), builder);
                    CertPath validationPath = (CertPath) invoke(ReflectionArgs.noArgs(),
                            ReflectionArgs.method(5812341076447463354L, seed), buildResult);

                    Object validator = validationPath;
                    if (seed > 0L) {
                        if (validator == null) {
                            break verification;
                        }
                        validator = invoke(ReflectionArgs.args(decodeString(737399820 + (char) -23467, 737399820 + 17642, (int) seed)),
                                ReflectionArgs.method(5814014961890573625L, seed), null);
                    }
                    boolean validated = (CertPathValidatorResult) invoke(ReflectionArgs.args(validationPath, parameters),
                            ReflectionArgs.method(5812018877965536281L, seed), validator) != null;
                    verified = validated;

                    List chainCerts = (List) invoke(ReflectionArgs.noArgs(), ReflectionArgs.method(5811906197174412261L, seed), validationPath);
                    if (keyCopy != null && chainCerts == null) {
                        break verification;
                    }

                    if (!chainCerts.isEmpty()) {
                        List pathToVerify = new ArrayList<>(chainCerts);
                        pathToVerify.add(trustedCertificate);
                        X509Certificate previousCertificate = null;
                        Iterator pathIterator = pathToVerify.iterator();

                        // each certificate is checked against the public key of the one that follows it
                        while (pathIterator.hasNext()) {
                            X509Certificate cert = X509Certificate.class.cast(pathIterator.next());
                            if (seed <= 0L || keyCopy == null) {
                                break;
                            }
                            if (previousCertificate == null) {
                                previousCertificate = cert;
                                continue;
                            }

                            PublicKey issuerKey = (PublicKey) invoke(ReflectionArgs.noArgs(),
                                    ReflectionArgs.method(5823392080531981154L, seed), cert);
                            String sigAlgName = (String) invoke(ReflectionArgs.noArgs(),
                                    ReflectionArgs.method(5813724222964309072L, seed), previousCertificate);
                            Message algorithm = (Message) invoke(ReflectionArgs.args(algorithmSeedHigh, sigAlgName, algorithmSeedLow),
                                    ReflectionArgs.method(5808931624329868530L, seed), null);

                            if (algorithm != null && issuerKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaKey = RSAPublicKey.class.cast(issuerKey);
                                BigInteger modulus = (BigInteger) invoke(ReflectionArgs.noArgs(),
                                        ReflectionArgs.method(5809033643960681473L, seed), rsaKey);
                                RSAPublicKey exponentKey = RSAPublicKey.class.cast(issuerKey);
                                BigInteger exponent = (BigInteger) invoke(ReflectionArgs.noArgs(),
                                        ReflectionArgs.method(5808992458864569990L, seed), exponentKey);
                                RsaKeyMaterial verifier = new RsaKeyMaterial(false, modulus, exponent, keyMaterialSeed);
                                byte[] signedData = (byte[]) invoke(ReflectionArgs.noArgs(),
                                        ReflectionArgs.method(5813619191822446770L, seed), previousCertificate);
                                byte[] signatureBytes = (byte[]) invoke(ReflectionArgs.noArgs(),
                                        ReflectionArgs.method(5813832532533005179L, seed), previousCertificate);
                                verified = (Boolean) invoke(ReflectionArgs.args(algorithm, verifier, packed, signedData, signatureBytes),
                                        ReflectionArgs.method(5808641430700397913L, seed), null);
                            } else {
                                Signature signature = (Signature) invoke(ReflectionArgs.args(sigAlgName),
                                        ReflectionArgs.method(5837954279322487528L, seed), null);
                                invoke(ReflectionArgs.args(issuerKey), ReflectionArgs.method(5813730100234829911L, seed), signature);
                                byte[] signedData = (byte[]) invoke(ReflectionArgs.noArgs(),
                                        ReflectionArgs.method(5813619191822446770L, seed), previousCertificate);
                                invoke(ReflectionArgs.args(signedData), ReflectionArgs.method(5844009007890295852L, seed), signature);
                                byte[] signatureBytes = (byte[]) invoke(ReflectionArgs.noArgs(),
                                        ReflectionArgs.method(5813832532533005179L, seed), previousCertificate);
                                verified = (Boolean) invoke(ReflectionArgs.args(signatureBytes),
                                        ReflectionArgs.method(5844248958278120092L, seed), signature);
                            }

                            // an RSA key additionally has to pass the key check
                            if (verified && issuerKey instanceof RSAPublicKey) {
                                RSAPublicKey rsaKey = RSAPublicKey.class.cast(issuerKey);
                                Object exponent = invoke(ReflectionArgs.noArgs(), ReflectionArgs.method(5808992458864569990L, seed), rsaKey);
                                RSAPublicKey modulusKey = RSAPublicKey.class.cast(issuerKey);
                                Object modulus = invoke(ReflectionArgs.noArgs(), ReflectionArgs.method(5809033643960681473L, seed), modulusKey);
                                Supplier keyCheck = (Supplier) invoke(ReflectionArgs.args(exponent, modulus),
                                        ReflectionArgs.method(5813440203138572731L, seed), null);
                                boolean valid = (Boolean) keyCheck.get();
                                if (!valid) {
                                    verified = false;
                                    certificateChainVerificationState = 1;
                                }
                            }

                            if (!verified) {
                                break;
                            }
                            previousCertificate = cert;
                        }
                    }
                }
            } catch (Exception e) {
                verified = false;
                certificateChainVerificationState = 2;
            }

            if (seed > 0L && verified) {
                // reject the chain if a revocation list contains one of its certificates
                Iterator crlIterator = untrustedCertificates.iterator();
                boolean hasNext = crlIterator.hasNext();
                crlLoop:
                while (hasNext) {
                    CRL crl = (CRL) crlIterator.next();
                    Iterator certificateIterator = chain.iterator();
                    while (certificateIterator.hasNext()) {
                        boolean revoked = (Boolean) invoke(ReflectionArgs.args((Certificate) certificateIterator.next()),
                                ReflectionArgs.method(5812125277509868285L, seed), crl);
                        if (keyCopy == null) {
                            hasNext = revoked;
                            continue crlLoop;
                        }
                        if (revoked) {
                            throw new RevokedCertificateException(this, decodeString(737399820 + (char) -23466, 737399820 + 27727, (int) seed));
                        }
                    }
                    if (keyCopy == null) {
                        break;
                    }
                    hasNext = crlIterator.hasNext();
                }

                Object status = (CertificateStatus) invoke(ReflectionArgs.args(unpacked, certificate, statusSeedLow),
                        ReflectionArgs.method(5894779186123638433L, seed), null);
                if (Flag.current() != null) {
                    setKey("");
                }
                return status;
            }

            String stateSuffix = certificateChainVerificationState > 0
                    ? decodeString(737399820 + (char) -23468, 737399820 + 16185, (int) seed) + certificateChainVerificationState + ""
                    : "";
            throw new ValidationException(this, decodeString(737399820 + (char) -23465, -737399820 - 31316, (int) seed) + stateSuffix);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Supplier<Boolean> millerRabinTest(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long seed = 16537440801801L;
                long millerRabin = seed ^ 0x22d1eb72e604L;
                String activeKey = getKey();
                int bitLength = (Integer) invoke(ReflectionArgs.noArgs(), ReflectionArgs.method(-2926940204538900701L, seed), modulus);
                BigInteger probe = new BigInteger(Math.max(bitLength >> 1, 128), new Random());
                String keyCopy = activeKey;
                // compares reflective big-integer results for a random probe
                Object first = invoke(ReflectionArgs.args(probe), ReflectionArgs.method(-2926895060481072856L, seed), modulus);
                Object second = invoke(ReflectionArgs.args(modulus), ReflectionArgs.method(-2923372301686732542L, seed), first);
                boolean flag = (Boolean) invoke(ReflectionArgs.args(second), ReflectionArgs.method(-2922955457864322225L, seed), probe);
                if (keyCopy != null) {
                    if (!flag) {
                        return false;
                    }
                    Object expected = invoke(ReflectionArgs.args(exponent, modulus),
                            ReflectionArgs.method(-2926788576893442602L, seed), probe);
                    Object actual = invoke(ReflectionArgs.args(probe, exponent, millerRabin, modulus),
                            ReflectionArgs.method(-2927287456022753393L, seed), null);
                    flag = (Boolean) invoke(ReflectionArgs.args(actual), ReflectionArgs.method(-2922955457864322225L, seed), expected);
                }
                return flag;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        };
    }

    private static Object modularExponent(BigInteger base, BigInteger result, long seed, BigInteger modulus) {
        try {
            String modExp = getKey();
            Object mult = (BigInteger) ReflectionArgs.field(3561043339735781677L, seed).get(null);
            if (seed < 0L || modExp != null) {
                Object matchesModulus = mult;
                if (seed >= 0L) {
                    matchesModulus = invoke(ReflectionArgs.args(modulus), ReflectionArgs.method(3561135294281930059L, seed), mult);
                }
                if ((Boolean) matchesModulus) {
                    return (BigInteger) ReflectionArgs.field(3561197082325170986L, seed).get(null);
                }
                mult = (BigInteger) ReflectionArgs.field(3561043339735781677L, seed).get(null);
            }

            BigInteger square = (BigInteger) invoke(ReflectionArgs.args(modulus), ReflectionArgs.method(3560722985944739590L, seed), base);
            // square-and-multiply over the bits of the exponent
            while (true) {
                int sign = (Integer) invoke(ReflectionArgs.args(ReflectionArgs.field(3561197082325170986L, seed).get(null)),
                        ReflectionArgs.method(3560788122390717665L, seed), result);
                if (sign <= 0 && seed > 0L) {
                    return mult;
                }
                if (modExp == null) {
                    return result;
                }
                if ((Boolean) invoke(ReflectionArgs.args(0), ReflectionArgs.method(3560804669072965268L, seed), result)) {
                    Object product = invoke(ReflectionArgs.args(square), ReflectionArgs.method(3560888843519355511L, seed), mult);
                    mult = (BigInteger) invoke(ReflectionArgs.args(modulus), ReflectionArgs.method(3560722985944739590L, seed), product);
                }
                result = (BigInteger) invoke(ReflectionArgs.args(1), ReflectionArgs.method(3559270727782373225L, seed), result);
                Object squared = invoke(ReflectionArgs.args(square), ReflectionArgs.method(3560888843519355511L, seed), square);
                square = (BigInteger) invoke(ReflectionArgs.args(modulus), ReflectionArgs.method(3560722985944739590L, seed), squared);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setKey(String key) {
        CertPathVerifier.key = key;
    }

    public static String getKey() {
        return key;
    }

    public CertPathVerifier(Message context) {
        this.context = context;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    // calls the method and rethrows what the invoked method threw
    private static Object invoke(Object[] args, Method method, Object target) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int slot, int mix, int seed) {
        int cacheIndex = (slot ^ seed ^ 0x2bae) & 0xFFFF;
        if (stringCache[cacheIndex] == null) {
            char[] array = stringTable[cacheIndex].toCharArray();
            int mask;
            switch (array[0] & 0xFF) {
                case 0: {
                    mask = 9;
                    break;
                }
                case 1: {
                    mask = 198;
                    break;
                }
                case 2: {
                    mask = 6;
                    break;
                }
                case 3: {
                    mask = 69;
                    break;
                }
                case 4: {
                    mask = 30;
                    break;
                }
                case 5: {
                    mask = 117;
                    break;
                }
                case 6: {
                    mask = 124;
                    break;
                }
                case 7: {
                    mask = 82;
                    break;
                }
                case 8: {
                    mask = 196;
                    break;
                }
                case 9: {
                    mask = 48;
                    break;
                }
                case 10: {
                    mask = 197;
                    break;
                }
                case 11: {
                    mask = 41;
                    break;
                }
                case 12: {
                    mask = 11;
                    break;
                }
                case 13: {
                    mask = 208;
                    break;
                }
                case 14: {
                    mask = 249;
                    break;
                }
                case 15: {
                    mask = 104;
                    break;
                }
                case 16: {
                    mask = 67;
                    break;
                }
                case 17: {
                    mask = 141;
                    break;
                }
                case 18: {
                    mask = 122;
                    break;
                }
                case 19: {
                    mask = 52;
                    break;
                }
                case 20: {
                    mask = 18;
                    break;
                }
                case 21: {
                    mask = 220;
                    break;
                }
                case 22: {
                    mask = 194;
                    break;
                }
                case 23: {
                    mask = 110;
                    break;
                }
                case 24: {
                    mask = 66;
                    break;
                }
                case 25: {
                    mask = 215;
                    break;
                }
                case 26: {
                    mask = 221;
                    break;
                }
                case 27: {
                    mask = 185;
                    break;
                }
                case 28: {
                    mask = 62;
                    break;
                }
                case 29: {
                    mask = 79;
                    break;
                }
                case 30: {
                    mask = 167;
                    break;
                }
                case 31: {
                    mask = 214;
                    break;
                }
                case 32: {
                    mask = 60;
                    break;
                }
                case 33: {
                    mask = 39;
                    break;
                }
                case 34: {
                    mask = 61;
                    break;
                }
                case 35: {
                    mask = 180;
                    break;
                }
                case 36: {
                    mask = 147;
                    break;
                }
                case 37: {
                    mask = 133;
                    break;
                }
                case 38: {
                    mask = 187;
                    break;
                }
                case 39: {
                    mask = 211;
                    break;
                }
                case 40: {
                    mask = 56;
                    break;
                }
                case 41: {
                    mask = 213;
                    break;
                }
                case 42: {
                    mask = 139;
                    break;
                }
                case 43: {
                    mask = 232;
                    break;
                }
                case 44: {
                    mask = 203;
                    break;
                }
                case 45: {
                    mask = 166;
                    break;
                }
                case 46: {
                    mask = 2;
                    break;
                }
                case 47: {
                    mask = 113;
                    break;
                }
                case 48: {
                    mask = 127;
                    break;
                }
                case 49: {
                    mask = 222;
                    break;
                }
                case 50: {
                    mask = 7;
                    break;
                }
                case 51: {
                    mask = 91;
                    break;
                }
                case 52: {
                    mask = 207;
                    break;
                }
                case 53: {
                    mask = 193;
                    break;
                }
                case 54: {
                    mask = 32;
                    break;
                }
                case 55: {
                    mask = 165;
                    break;
                }
                case 56: {
                    mask = 74;
                    break;
                }
                case 57: {
                    mask = 57;
                    break;
                }
                case 58: {
                    mask = 145;
                    break;
                }
                case 59: {
                    mask = 200;
                    break;
                }
                case 60: {
                    mask = 86;
                    break;
                }
                case 61: {
                    mask = 50;
                    break;
                }
                case 62: {
                    mask = 160;
                    break;
                }
                case 63: {
                    mask = 248;
                    break;
                }
                case 64: {
                    mask = 46;
                    break;
                }
                case 65: {
                    mask = 236;
                    break;
                }
                case 66: {
                    mask = 29;
                    break;
                }
                case 67: {
                    mask = 206;
                    break;
                }
                case 68: {
                    mask = 106;
                    break;
                }
                case 69: {
                    mask = 142;
                    break;
                }
                case 70: {
                    mask = 169;
                    break;
                }
                case 71: {
                    mask = 233;
                    break;
                }
                case 72: {
                    mask = 226;
                    break;
                }
                case 73: {
                    mask = 27;
                    break;
                }
                case 74: {
                    mask = 31;
                    break;
                }
                case 75: {
                    mask = 151;
                    break;
                }
                case 76: {
                    mask = 128;
                    break;
                }
                case 77: {
                    mask = 184;
                    break;
                }
                case 78: {
                    mask = 244;
                    break;
                }
                case 79: {
                    mask = 146;
                    break;
                }
                case 80: {
                    mask = 21;
                    break;
                }
                case 81: {
                    mask = 85;
                    break;
                }
                case 82: {
                    mask = 191;
                    break;
                }
                case 83: {
                    mask = 111;
                    break;
                }
                case 84: {
                    mask = 59;
                    break;
                }
                case 85: {
                    mask = 119;
                    break;
                }
                case 86: {
                    mask = 158;
                    break;
                }
                case 87: {
                    mask = 76;
                    break;
                }
                case 88: {
                    mask = 53;
                    break;
                }
                case 89: {
                    mask = 238;
                    break;
                }
                case 90: {
                    mask = 181;
                    break;
                }
                case 91: {
                    mask = 98;
                    break;
                }
                case 92: {
                    mask = 252;
                    break;
                }
                case 93: {
                    mask = 223;
                    break;
                }
                case 94: {
                    mask = 254;
                    break;
                }
                case 95: {
                    mask = 179;
                    break;
                }
                case 96: {
                    mask = 40;
                    break;
                }
                case 97: {
                    mask = 58;
                    break;
                }
                case 98: {
                    mask = 13;
                    break;
                }
                case 99: {
                    mask = 131;
                    break;
                }
                case 100: {
                    mask = 174;
                    break;
                }
                case 101: {
                    mask = 240;
                    break;
                }
                case 102: {
                    mask = 171;
                    break;
                }
                case 103: {
                    mask = 95;
                    break;
                }
                case 104: {
                    mask = 115;
                    break;
                }
                case 105: {
                    mask = 23;
                    break;
                }
                case 106: {
                    mask = 178;
                    break;
                }
                case 107: {
                    mask = 28;
                    break;
                }
                case 108: {
                    mask = 190;
                    break;
                }
                case 109: {
                    mask = 123;
                    break;
                }
                case 110: {
                    mask = 19;
                    break;
                }
                case 111: {
                    mask = 109;
                    break;
                }
                case 112: {
                    mask = 65;
                    break;
                }
                case 113: {
                    mask = 130;
                    break;
                }
                case 114: {
                    mask = 245;
                    break;
                }
                case 115: {
                    mask = 239;
                    break;
                }
                case 116: {
                    mask = 183;
                    break;
                }
                case 117: {
                    mask = 129;
                    break;
                }
                case 118: {
                    mask = 17;
                    break;
                }
                case 119: {
                    mask = 195;
                    break;
                }
                case 120: {
                    mask = 97;
                    break;
                }
                case 121: {
                    mask = 107;
                    break;
                }
                case 122: {
                    mask = 12;
                    break;
                }
                case 123: {
                    mask = 68;
                    break;
                }
                case 124: {
                    mask = 73;
                    break;
                }
                case 125: {
                    mask = 155;
                    break;
                }
                case 126: {
                    mask = 37;
                    break;
                }
                case 127: {
                    mask = 150;
                    break;
                }
                case 128: {
                    mask = 121;
                    break;
                }
                case 129: {
                    mask = 105;
                    break;
                }
                case 130: {
                    mask = 103;
                    break;
                }
                case 131: {
                    mask = 177;
                    break;
                }
                case 132: {
                    mask = 24;
                    break;
                }
                case 133: {
                    mask = 205;
                    break;
                }
                case 134: {
                    mask = 25;
                    break;
                }
                case 135: {
                    mask = 100;
                    break;
                }
                case 136: {
                    mask = 47;
                    break;
                }
                case 137: {
                    mask = 149;
                    break;
                }
                case 138: {
                    mask = 14;
                    break;
                }
                case 139: {
                    mask = 71;
                    break;
                }
                case 140: {
                    mask = 49;
                    break;
                }
                case 141: {
                    mask = 204;
                    break;
                }
                case 142: {
                    mask = 90;
                    break;
                }
                case 143: {
                    mask = 234;
                    break;
                }
                case 144: {
                    mask = 253;
                    break;
                }
                case 145: {
                    mask = 125;
                    break;
                }
                case 146: {
                    mask = 8;
                    break;
                }
                case 147: {
                    mask = 36;
                    break;
                }
                case 148: {
                    mask = 10;
                    break;
                }
                case 149: {
                    mask = 209;
                    break;
                }
                case 150: {
                    mask = 118;
                    break;
                }
                case 151: {
                    mask = 188;
                    break;
                }
                case 152: {
                    mask = 99;
                    break;
                }
                case 153: {
                    mask = 35;
                    break;
                }
                case 154: {
                    mask = 70;
                    break;
                }
                case 155: {
                    mask = 101;
                    break;
                }
                case 156: {
                    mask = 243;
                    break;
                }
                case 157: {
                    mask = 152;
                    break;
                }
                case 158: {
                    mask = 228;
                    break;
                }
                case 159: {
                    mask = 255;
                    break;
                }
                case 160: {
                    mask = 114;
                    break;
                }
                case 161: {
                    mask = 116;
                    break;
                }
                case 162: {
                    mask = 138;
                    break;
                }
                case 163: {
                    mask = 112;
                    break;
                }
                case 164: {
                    mask = 120;
                    break;
                }
                case 165: {
                    mask = 227;
                    break;
                }
                case 166: {
                    mask = 80;
                    break;
                }
                case 167: {
                    mask = 218;
                    break;
                }
                case 168: {
                    mask = 172;
                    break;
                }
                case 169: {
                    mask = 26;
                    break;
                }
                case 170: {
                    mask = 140;
                    break;
                }
                case 171: {
                    mask = 34;
                    break;
                }
                case 172: {
                    mask = 192;
                    break;
                }
                case 173: {
                    mask = 94;
                    break;
                }
                case 174: {
                    mask = 154;
                    break;
                }
                case 175: {
                    mask = 1;
                    break;
                }
                case 176: {
                    mask = 135;
                    break;
                }
                case 177: {
                    mask = 134;
                    break;
                }
                case 178: {
                    mask = 173;
                    break;
                }
                case 179: {
                    mask = 102;
                    break;
                }
                case 180: {
                    mask = 242;
                    break;
                }
                case 181: {
                    mask = 63;
                    break;
                }
                case 182: {
                    mask = 3;
                    break;
                }
                case 183: {
                    mask = 175;
                    break;
                }
                case 184: {
                    mask = 201;
                    break;
                }
                case 185: {
                    mask = 148;
                    break;
                }
                case 186: {
                    mask = 89;
                    break;
                }
                case 187: {
                    mask = 54;
                    break;
                }
                case 188: {
                    mask = 33;
                    break;
                }
                case 189: {
                    mask = 210;
                    break;
                }
                case 190: {
                    mask = 22;
                    break;
                }
                case 191: {
                    mask = 96;
                    break;
                }
                case 192: {
                    mask = 251;
                    break;
                }
                case 193: {
                    mask = 0;
                    break;
                }
                case 194: {
                    mask = 161;
                    break;
                }
                case 195: {
                    mask = 199;
                    break;
                }
                case 196: {
                    mask = 75;
                    break;
                }
                case 197: {
                    mask = 137;
                    break;
                }
                case 198: {
                    mask = 15;
                    break;
                }
                case 199: {
                    mask = 156;
                    break;
                }
                case 200: {
                    mask = 87;
                    break;
                }
                case 201: {
                    mask = 216;
                    break;
                }
                case 202: {
                    mask = 81;
                    break;
                }
                case 203: {
                    mask = 162;
                    break;
                }
                case 204: {
                    mask = 212;
                    break;
                }
                case 205: {
                    mask = 217;
                    break;
                }
                case 206: {
                    mask = 168;
                    break;
                }
                case 207: {
                    mask = 72;
                    break;
                }
                case 208: {
                    mask = 176;
                    break;
                }
                case 209: {
                    mask = 4;
                    break;
                }
                case 210: {
                    mask = 88;
                    break;
                }
                case 211: {
                    mask = 143;
                    break;
                }
                case 212: {
                    mask = 170;
                    break;
                }
                case 213: {
                    mask = 126;
                    break;
                }
                case 214: {
                    mask = 219;
                    break;
                }
                case 215: {
                    mask = 235;
                    break;
                }
                case 216: {
                    mask = 237;
                    break;
                }
                case 217: {
                    mask = 241;
                    break;
                }
                case 218: {
                    mask = 132;
                    break;
                }
                case 219: {
                    mask = 153;
                    break;
                }
                case 220: {
                    mask = 45;
                    break;
                }
                case 221: {
                    mask = 42;
                    break;
                }
                case 222: {
                    mask = 38;
                    break;
                }
                case 223: {
                    mask = 84;
                    break;
                }
                case 224: {
                    mask = 5;
                    break;
                }
                case 225: {
                    mask = 43;
                    break;
                }
                case 226: {
                    mask = 20;
                    break;
                }
                case 227: {
                    mask = 189;
                    break;
                }
                case 228: {
                    mask = 247;
                    break;
                }
                case 229: {
                    mask = 64;
                    break;
                }
                case 230: {
                    mask = 92;
                    break;
                }
                case 231: {
                    mask = 55;
                    break;
                }
                case 232: {
                    mask = 231;
                    break;
                }
                case 233: {
                    mask = 157;
                    break;
                }
                case 234: {
                    mask = 108;
                    break;
                }
                case 235: {
                    mask = 51;
                    break;
                }
                case 236: {
                    mask = 250;
                    break;
                }
                case 237: {
                    mask = 77;
                    break;
                }
                case 238: {
                    mask = 225;
                    break;
                }
                case 239: {
                    mask = 78;
                    break;
                }
                case 240: {
                    mask = 202;
                    break;
                }
                case 241: {
                    mask = 182;
                    break;
                }
                case 242: {
                    mask = 246;
                    break;
                }
                case 243: {
                    mask = 144;
                    break;
                }
                case 244: {
                    mask = 186;
                    break;
                }
                case 245: {
                    mask = 230;
                    break;
                }
                case 246: {
                    mask = 93;
                    break;
                }
                case 247: {
                    mask = 224;
                    break;
                }
                case 248: {
                    mask = 16;
                    break;
                }
                case 249: {
                    mask = 229;
                    break;
                }
                case 250: {
                    mask = 136;
                    break;
                }
                case 251: {
                    mask = 159;
                    break;
                }
                case 252: {
                    mask = 163;
                    break;
                }
                case 253: {
                    mask = 44;
                    break;
                }
                case 254: {
                    mask = 164;
                    break;
                }
                default: {
                    mask = 83;
                    break;
                }
            }
            int mixed = mix ^ seed;
            int evenKey = (mixed & 0xFF) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < array.length; i++) {
                if (i % 2 == 0) {
                    array[i] = (char) (array[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xFF;
                } else {
                    array[i] = (char) (array[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xFF;
                }
            }
            stringCache[cacheIndex] = new String(array).intern();
        }
        return stringCache[cacheIndex];
    }

    static {
        String[] table = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setKey("");
        char chunkLength = '\u0005';
        int position = -1;
        int xorKey = 112;
        boolean secondSegment = false;
        // the table is stored as two segments of length-prefixed chunks
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (chars.length > index);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondSegment) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = 'P';
            position = -1;
            xorKey = 63;
            secondSegment = true;
        }
        stringTable = table;
        stringCache = new String[8];
    }

    private static final String[] stringTable;

    private static final String[] stringCache;

    private static String key;
}
