/*
 * Checks a server certificate against a set of trusted certificates. It parses the inputs, builds
 * and validates a PKIX path with BouncyCastle builder, validator and certificate-store SPIs, can
 * match a subject CN in the path, and checks parsed CRLs for revocation. Most library calls go
 * through ReflectionAccess, which returns methods and fields for numeric ids paired with one
 * shared long key. Exception messages and wrapper type names come from decodeString's cached
 * table. Many branches test the value of ControlFlowGuard.flag(); the paths described below are
 * those taken when it is nonzero. joinChunks concatenates byte arrays, and rethrow throws any
 * Throwable unchecked.
 */
package com.jetbrains.codeWithMe.certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

import com.intellij.platform.split.connection.property.ConnectionLogger;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

/**
 * Holds the encoded trusted certificates given at construction; validate is the only instance
 * method, and the static helpers serve it.
 */
public class ByteChunkEncoder {

  /**
   * Assigned from PROVIDER_NAME in the static initializer, so both fields hold the same value.
   */
  private static final String providerName;
  public static final String PROVIDER_NAME;
  /**
   * Encoded certificates passed to the constructor; the reference is stored as given, so later
   * changes to the caller's collection are visible through this field.
   */
  private final Collection<byte[]> trustedCertificates;
  /**
   * Entries read by decodeString; an index is decoded at most once, and the result is cached in
   * decodedStrings at that same index.
   */
  private static final String[] encodedStrings;

  static {
    // The string table is empty in this build, so decodeString finds no entry.
    encodedStrings = new String[0];
    // decodedStrings is indexed with the same value as encodedStrings in decodeString, so the two
    // arrays are used in parallel.
    decodedStrings = new String[0];
    // The provider's name is one of the hidden strings; nothing in the project reads it.
    PROVIDER_NAME = null;
    // Runs after PROVIDER_NAME is set, so both static finals end up equal.
    providerName = PROVIDER_NAME;
  }

  /**
   * Only stores the collection; no parsing or checking happens here, so malformed entries can only
   * show up once validate runs.
   */
  public ByteChunkEncoder(Collection<byte[]> trustedCertificates) {
    this.trustedCertificates = trustedCertificates;
  }

  /**
   * Returns a ControlFlowGuard holding the parsed server certificate and the built path, or throws
   * CertValidationException. server is one encoded certificate and chain holds further encoded
   * certificates. useCrl false validates at the certificate's notBefore date; useCrl true checks
   * the current time against its validity window. Any other Throwable raised inside, including a
   * library exception unwrapped from InvocationTargetException, is wrapped with a decoded prefix
   * plus its message.
   */
  @NotNull
  public final ControlFlowGuard validate(byte[] server, Collection<byte[]> chain, boolean useCrl) throws CertValidationException {
    // key is passed with each id to ReflectionAccess and, cast to int (its low 32 bits), to every
    // decodeString call in this method.
    long key = 92843050281366L;
    // flow is read once and steers the branches below; with zero, several loops and checks end
    // early, such as the anchor loop stopping after one entry.
    int flow = ControlFlowGuard.flag();
    try {
      // The factory comes from a static method invoked with a null receiver and one decoded string
      // argument.
      Object[] args = ReflectionAccess.args(decodeString(1257747720 - 3917, 1257747720 + 16376, (int)key));
      final long methodId2 = 3095877752905333873L;
      Method method = ReflectionAccess.method(methodId2, key);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory cf;
      cf = factory;
      // The bytes of a byte-array field of this instance, read through ReflectionAccess, are
      // parsed by the factory into a collection. That collection is walked as CRL objects near the
      // end of the method.
      Object[] args2 = ReflectionAccess.args(new ByteArrayInputStream((byte[])ReflectionAccess.field(3231159328534326008L, key).get(this)));
      final long methodId3 = 3095853000407439133L;
      Method method2 = ReflectionAccess.method(methodId3, key);
      Collection generated;
      try {
        generated = (Collection)method2.invoke(cf, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Collection certPath;
      // Despite its name, certPath is later iterated and each element cast to CRL.
      certPath = generated;
      // The server bytes go through the same factory method used later for each anchor and chain
      // entry. A result that is not an X509Certificate fails the cast below with
      // ClassCastException, which the outer handler wraps.
      Object[] args3 = ReflectionAccess.args(new ByteArrayInputStream(server));
      final long methodId4 = 3096022520090362261L;
      Method method3 = ReflectionAccess.method(methodId4, key);
      Object parsedServer;
      try {
        parsedServer = method3.invoke(cf, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      X509Certificate end;
      end = (X509Certificate)parsedServer;
      Set<X509Certificate> anchor;
      // A HashSet of parsed anchors. It is also used later to leave anchor-equal entries out of
      // the chain set, and Certificate.equals compares encoded forms, so byte-identical
      // certificates count as the same.
      anchor = new HashSet<>();
      // Iterates a collection-of-byte-arrays field read reflectively; each entry is parsed and
      // added, and duplicates collapse in the set.
      for (byte[] tAnchor : (Collection<byte[]>)ReflectionAccess.field(3231101653864474989L, key).get(this)) {
        Object[] args4 = ReflectionAccess.args(new ByteArrayInputStream(tAnchor));
        final long methodId5 = 3096022520090362261L;
        Method method5 = ReflectionAccess.method(methodId5, key);
        Object parsedAnchor;
        try {
          parsedAnchor = method5.invoke(cf, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        X509Certificate cert;
        cert = (X509Certificate)parsedAnchor;
        anchor.add(cert);
        // With flow equal to zero the loop stops after the first anchor, after a call to
        // ConnectionLogger.mark.
        if (flow == 0) {
          ConnectionLogger.mark(new String[1]);
          break;
        }
      }

      // The selector receives the end certificate through one reflective call before it becomes
      // the builder's target constraint in the PKIXBuilderParameters constructor.
      X509CertSelector selector = new X509CertSelector();
      Object[] args5 = ReflectionAccess.args(end);
      final long methodId6 = 3095996224186403881L;
      Method method6 = ReflectionAccess.method(methodId6, key);
      try {
        method6.invoke(selector, args5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each anchor becomes a TrustAnchor with no name constraints. An empty anchor set makes this
      // constructor throw InvalidAlgorithmParameterException, which the outer handler wraps into
      // CertValidationException.
      PKIXBuilderParameters pkixParams = new PKIXBuilderParameters((Set)anchor.stream().map((trusted) -> {
        return new TrustAnchor(trusted, null);
      }).collect(Collectors.toSet()), selector);

      // The labeled blocks below only route control. Breaking fixedDate or currentTime picks the
      // date handling, and breaking chainCheck leads to the assignment of chain.isEmpty() to
      // before.
      boolean before;
      dateCheck: {
        chainCheck: {
          currentTime: {
            fixedDate: {
              CertValidationException ex;
              try {
                // A boolean false is passed to one reflective call on the parameters before any
                // date is chosen.
                Object[] args6 = ReflectionAccess.args(false);
                final long methodId7 = 3096161584040084601L;
                Method method7 = ReflectionAccess.method(methodId7, key);
                try {
                  method7.invoke(pkixParams, args6);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flow == 0) {
                  break fixedDate;
                }
                try {
                  // With useCrl false the date is fixed, and with a nonzero flow the current-time
                  // window check below is skipped. With useCrl true, control jumps to currentTime
                  // and the parameters keep their default date, which PKIXParameters treats as the
                  // current time.
                  if (!useCrl) {
                    Object[] args7 = ReflectionAccess.noArgs();
                    Method getNotBefore = ReflectionAccess.method(3096101409812937287L, key);
                    Object notBefore;
                    try {
                      notBefore = getNotBefore.invoke(end, args7);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // validate the path at the certificate's own start date
                    Object[] args8 = ReflectionAccess.args(notBefore);
                    Method setDate = ReflectionAccess.method(3095184165571867061L, key);
                    try {
                      setDate.invoke(pkixParams, args8);
                      break fixedDate;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // Reached only when useCrl is true; it leads into the explicit check against the
                  // current time.
                  break currentTime;
                } catch (CertValidationException ex1) {
                  ex = ex1;
                }
              } catch (CertValidationException ex1) {
                try {
                  // passThrough returns its argument, so these catch-and-rethrow chains hand the
                  // same exception outward unchanged.
                  throw passThrough(ex1);
                } catch (CertValidationException ex2) {
                  ex = ex2;
                }
              }
              throw passThrough(ex);
            }
            // After the fixed date is set, a nonzero flow skips the current-time checks and goes
            // straight to the chain-empty test.
            if (flow != 0) {
              break chainCheck;
            }
          }
          // now is read once and compared against both ends of the validity window, so both checks
          // use the same instant.
          Date now = new Date();
          Date date;
          notAfterRead: {
            readNotAfter: {
              CertValidationException ex;
              rethrowFirst: {
                CertValidationException ex1;
                rethrowSecond: {
                  CertValidationException ex2;
                  try {
                    Object[] args9 = ReflectionAccess.noArgs();
                    Method getNotBefore = ReflectionAccess.method(3096101409812937287L, key);
                    try {
                      // date first holds the start date only for a null test; if it is non-null it
                      // is replaced by now before the comparison.
                      date = (Date)getNotBefore.invoke(end, args9);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flow == 0) {
                      break notAfterRead;
                    }
                    try {
                      if (date != null) {
                        try {
                          date = now;
                          if (flow != 0) {
                            try {
                              Object[] args10 = ReflectionAccess.noArgs();
                              Method startGetter = ReflectionAccess.method(3096101409812937287L, key);
                              Date notBefore;
                              try {
                                notBefore = (Date)startGetter.invoke(end, args10);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              // Example: a notBefore one day after now makes now.before(notBefore)
                              // true, so the method throws with a decoded message.
                              if (date.before(notBefore)) {
                                throw new CertValidationException(decodeString(1257747720 - 3918, -1257747720 - 15284, (int)key));
                              }
                              break readNotAfter;
                            } catch (CertValidationException ex3) {
                              ex = ex3;
                              break rethrowFirst;
                            }
                          }
                          break notAfterRead;
                        } catch (CertValidationException ex3) {
                          ex1 = ex3;
                          break rethrowSecond;
                        }
                      }
                      // A null start date skips the start check and goes straight to reading the
                      // end date.
                      break readNotAfter;
                    } catch (CertValidationException ex3) {
                      ex2 = ex3;
                    }
                  } catch (CertValidationException ex3) {
                    try {
                      throw passThrough(ex3);
                    } catch (CertValidationException ex4) {
                      ex2 = ex4;
                    }
                  }
                  try {
                    throw passThrough(ex2);
                  } catch (CertValidationException ex3) {
                    ex1 = ex3;
                  }
                }
                try {
                  throw passThrough(ex1);
                } catch (CertValidationException ex2) {
                  ex = ex2;
                }
              }
              throw passThrough(ex);
            }
            Object[] args11 = ReflectionAccess.noArgs();
            Method getNotAfter = ReflectionAccess.method(3032643042992563864L, key);
            try {
              // date now holds the end date; a null value at the next step ends the window check
              // without comparing.
              date = (Date)getNotAfter.invoke(end, args11);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            if (false) {
              throw (CertValidationException)null;
            }
            if (flow != 0) {
              // A null end date leaves the window check here and goes on to the chain-empty test.
              if (date == null) {
                break chainCheck;
              }
              // date is reset to now so the comparison below measures the current instant, not the
              // end date itself.
              date = now;
            }
          } catch (CertValidationException ex) {
            throw passThrough(ex);
          }
          CertValidationException ex;
          try {
            Object[] args12 = ReflectionAccess.noArgs();
            Method endGetter = ReflectionAccess.method(3032643042992563864L, key);
            Date notAfter;
            try {
              notAfter = (Date)endGetter.invoke(end, args12);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // before is true only when now lies strictly before the end date, so a certificate
            // whose end date equals now fails. Example: an end date one second ago gives false,
            // and the method throws with a decoded message.
            before = date.before(notAfter);
            if (flow == 0) {
              break dateCheck;
            }
            try {
              if (!before) {
                throw new CertValidationException(decodeString(1257747720 - 3923, -1257747720 - -9272, (int)key));
              }
              // Passing the window check leads to the chain-empty test, which reuses before with a
              // different meaning.
              break chainCheck;
            } catch (CertValidationException ex1) {
              ex = ex1;
            }
          } catch (CertValidationException ex1) {
            try {
              throw passThrough(ex1);
            } catch (CertValidationException ex2) {
              ex = ex2;
            }
          }
          throw passThrough(ex);
        }
        // From here on, before means that chain is empty.
        before = chain.isEmpty();
      }

      Set certs;
      certsBuilt: {
        // An empty chain puts only the end certificate in the store set.
        if (before) {
          certs = Collections.singleton(end);
          if (flow != 0) {
            break certsBuilt;
          }
        }
        // Otherwise the set holds the end certificate plus each chain certificate that is not
        // equal to an anchor, and duplicates collapse. Example: a chain of one intermediate and
        // one root that is also an anchor yields a two-element set of end certificate and
        // intermediate.
        certs = new HashSet<>();
        certs.add(end);
        for (byte[] encoded : chain) {
          Object[] args13 = ReflectionAccess.args(new ByteArrayInputStream(encoded));
          Method generateCertificate = ReflectionAccess.method(3096022520090362261L, key);
          Certificate cert;
          try {
            // Chain entries are cast only to Certificate, so entries of any certificate type are
            // accepted into the set.
            cert = (Certificate)generateCertificate.invoke(cf, args13);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          chainEntry: {
            CertValidationException ex;
            try {
              if (false) {
                throw (CertValidationException)null;
              }
              boolean contains = anchor.contains(cert);
              // Entries equal to an anchor are skipped; with flow zero every entry is skipped and
              // the loop ends after the first one.
              if (flow == 0 || contains) {
                break chainEntry;
              }
            } catch (CertValidationException ex1) {
              try {
                throw passThrough(ex1);
              } catch (CertValidationException ex2) {
                ex = ex2;
                throw passThrough(ex);
              }
            }
            try {
              if (false) {
                throw (CertValidationException)null;
              }
              certs.add(cert);
              break chainEntry;
            } catch (CertValidationException ex1) {
              ex = ex1;
            }
            throw passThrough(ex);
          }
          if (flow == 0) {
            break;
          }
        }
      }

      // The store parameters are built from the same certs set that the revocation loop walks
      // later.
      CollectionCertStoreParameters params = new CollectionCertStoreParameters(certs);
      CertStoreCollectionSpi spi = new CertStoreCollectionSpi(params);
      // The collection SPI is wrapped in a ProvidedCertStore together with a BouncyCastleProvider
      // read from a static field and a decoded name. It is then handed to the parameters by one
      // reflective call.
      Object[] args14 = ReflectionAccess.args(new ProvidedCertStore(this, spi, (BouncyCastleProvider)ReflectionAccess.field(3231317083644046849L, key).get(null), decodeString(1257747720 - 3924, 1257747720 - 10401, (int)key), params));
      final long methodId8 = 3095158368840700409L;
      Method method8 = ReflectionAccess.method(methodId8, key);

      try {
        method8.invoke(pkixParams, args14);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The builder and validator each wrap a fresh BouncyCastle PKIX SPI with the same provider
      // field and their own decoded name.
      PKIXCertPathBuilderSpi pkixBuilderSpi = new PKIXCertPathBuilderSpi();
      PkixPathBuilder builder = new PkixPathBuilder(this, pkixBuilderSpi, (BouncyCastleProvider)ReflectionAccess.field(3231317083644046849L, key).get(null), decodeString(1257747720 - 3921, -1257747720 - 16724, (int)key));
      PKIXCertPathValidatorSpi pkixValidatorSpi = new PKIXCertPathValidatorSpi();
      PkixPathValidator validator = new PkixPathValidator(this, pkixValidatorSpi, (BouncyCastleProvider)ReflectionAccess.field(3231317083644046849L, key).get(null), decodeString(1257747720 - 3922, 1257747720 - 1830, (int)key));
      Object[] args15 = ReflectionAccess.args(pkixParams);
      final long methodId9 = 3095320254821104843L;
      Method method9 = ReflectionAccess.method(methodId9, key);
      Object result;
      try {
        // The builder runs against pkixParams, which now hold the anchors, the selector, any fixed
        // date and the store. A failed build throws from the library and is wrapped by the outer
        // handler.
        result = method9.invoke(builder, args15);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] args16 = ReflectionAccess.noArgs();
      Method getPath = ReflectionAccess.method(3095251991336353255L, key);
      CertPath builtPath;
      try {
        // The path is read from the builder result by one reflective call with no arguments.
        builtPath = (CertPath)getPath.invoke(result, args16);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CertValidationException ex;
      failed: {
        noPath: {
          try {
            // A null path, or a null validation result below, leads to the decoded failure thrown
            // after the revocation section.
            if (builtPath == null) {
              break noPath;
            }
            try {
              Object[] args17 = ReflectionAccess.args(builtPath, pkixParams);
              Method validatePath = ReflectionAccess.method(3095501543667693124L, key);
              CertPathValidatorResult validationResult;
              try {
                // The built path is validated again with the same parameters, so anchors, date and
                // store apply to both the build and the validation.
                validationResult = (CertPathValidatorResult)validatePath.invoke(validator, args17);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (validationResult == null) {
                break noPath;
              }
            } catch (CertValidationException ex1) {
              ex = ex1;
              break failed;
            }
          } catch (CertValidationException ex1) {
            try {
              throw passThrough(ex1);
            } catch (CertValidationException ex2) {
              ex = ex2;
              break failed;
            }
          }
          hostChecked: {
            boolean trust;
            try {
              if (false) {
                throw (CertValidationException)null;
              }
              // A boolean field of this instance decides whether the CN search runs. With a
              // nonzero flow, false skips straight to the revocation check, and true starts the
              // search with hostResult false.
              trust = ReflectionAccess.field(3231242810504758774L, key).getBoolean(this);
              if (flow != 0) {
                if (!trust) {
                  break hostChecked;
                }
                trust = false;
              }
            } catch (CertValidationException ex1) {
              throw passThrough(ex1);
            }
            boolean hostResult = trust;
            Object[] args18 = ReflectionAccess.noArgs();
            Method getCertificates = ReflectionAccess.method(3095406450013673912L, key);
            List certificates;
            try {
              certificates = (List)getCertificates.invoke(builtPath, args18);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator pathIterator = certificates.iterator();
            // look for a signing certificate in the path whose CN matches the expected name
            pathScan: while (true) {
              // hasNext is reread at each pass of pathScan; once it is zero, control reaches the
              // verdict on hostResult.
              int hasNext = pathIterator.hasNext() ? 1 : 0;
              pathStep: while (true) {
                boolean matched;
                verdict: {
                  if (hasNext != 0) {
                    Certificate cert = (Certificate)pathIterator.next();
                    nextCert: {
                      Certificate current;
                      castCert: {
                        isX509: {
                          CertValidationException ex1;
                          try {
                            if (false) {
                              throw (CertValidationException)null;
                            }
                            current = cert;
                            if (flow == 0) {
                              break castCert;
                            }
                            try {
                              if (false) {
                                throw (CertValidationException)null;
                              }
                              // Entries that are not X509Certificate are skipped; only X.509
                              // entries go on to the usage test.
                              matched = current instanceof X509Certificate;
                              if (flow != 0) {
                                if (matched) {
                                  break isX509;
                                }
                                break nextCert;
                              }
                              break verdict;
                            } catch (CertValidationException ex2) {
                              ex1 = ex2;
                            }
                          } catch (CertValidationException ex2) {
                            try {
                              throw passThrough(ex2);
                            } catch (CertValidationException ex3) {
                              ex1 = ex3;
                            }
                          }
                          throw passThrough(ex1);
                        }
                        current = cert;
                      }
                      X509Certificate x509Certificate = (X509Certificate)current;
                      Object[] args19 = ReflectionAccess.noArgs();
                      Method getKeyUsage = ReflectionAccess.method(3032820637472349531L, key);
                      boolean[] keyUsage;
                      try {
                        // The array from this call decides whether the certificate counts as a
                        // signer; a null array counts as not one.
                        keyUsage = (boolean[])getKeyUsage.invoke(x509Certificate, args19);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int canSign;
                      usageRead: {
                        noUsage: {
                          boolean[] usage;
                          try {
                            if (false) {
                              throw (CertValidationException)null;
                            }
                            usage = keyUsage;
                            if (flow != 0) {
                              if (usage == null) {
                                break noUsage;
                              }
                              usage = keyUsage;
                            }
                          } catch (CertValidationException ex1) {
                            throw passThrough(ex1);
                          }
                          try {
                            if (false) {
                              throw (CertValidationException)null;
                            }
                            // Only a true value at index 5 lets the certificate go on; in an X.509
                            // key-usage array that position is keyCertSign. Example: an array with
                            // only index 0 set gives canSign 0, and the entry is skipped.
                            canSign = usage[5] ? 1 : 0;
                            if (flow == 0) {
                              break usageRead;
                            }
                            if (canSign != 0) {
                              canSign = 1;
                              break usageRead;
                            }
                          } catch (CertValidationException ex1) {
                            throw passThrough(ex1);
                          }
                        }
                        canSign = 0;
                      }
                      int signer = canSign;
                      Object[] args20 = ReflectionAccess.noArgs();
                      Method getBasicConstraints = ReflectionAccess.method(3032995021945459808L, key);
                      int pathLen;
                      try {
                        // The Integer result is unboxed. A negative value skips the CN search for
                        // this certificate, and zero or more allows it; X509Certificate's
                        // basic-constraints value uses -1 for a non-CA certificate.
                        pathLen = (Integer)getBasicConstraints.invoke(x509Certificate, args20);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int constraint;
                      try {
                        if (false) {
                          throw (CertValidationException)null;
                        }
                        constraint = signer;
                        if (flow != 0) {
                          if (constraint == 0) {
                            break nextCert;
                          }
                          constraint = pathLen;
                        }
                      } catch (CertValidationException ex1) {
                        throw passThrough(ex1);
                      }
                      // Only signer certificates with a non-negative constraint value reach the
                      // name parsing.
                      if (constraint >= 0) {
                        Object[] args21 = ReflectionAccess.noArgs();
                        Method getSubjectPrincipal = ReflectionAccess.method(3066119607007499658L, key);
                        X500Principal certificatePrincipal;
                        try {
                          certificatePrincipal = (X500Principal)getSubjectPrincipal.invoke(x509Certificate, args21);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // The subject principal's encoding is re-parsed through two static
                        // reflective calls into an X500Name, so that its RDNs can be searched by
                        // attribute type.
                        Object[] args22 = ReflectionAccess.args(certificatePrincipal.getEncoded());
                        Method getInstance = ReflectionAccess.method(3032917596018473949L, key);
                        Object asn1Object;
                        try {
                          asn1Object = getInstance.invoke(null, args22);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] args23 = ReflectionAccess.args(asn1Object);
                        Method toX500Name = ReflectionAccess.method(3065372645495551171L, key);
                        X500Name certificateName;
                        try {
                          certificateName = (X500Name)toX500Name.invoke(null, args23);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        X500Name subjectName = certificateName;
                        // BCStyle.CN selects the common-name RDNs; a subject with no CN yields an
                        // empty array and leaves hostResult unchanged.
                        Object[] args24 = ReflectionAccess.args(BCStyle.CN);
                        Method getRdns = ReflectionAccess.method(3033147450660789160L, key);
                        RDN[] subjectRdns;
                        try {
                          subjectRdns = (RDN[])getRdns.invoke(subjectName, args24);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        RDN[] rdns = subjectRdns;
                        int length = rdns.length;
                        int rdnIndex = 0;
                        // rdnScan and rdnStep together walk rdns by rdnIndex. position is reset
                        // from rdnIndex at each pass because it is reused below as an is-string
                        // flag.
                        rdnScan: while (true) {
                          int position = rdnIndex;
                          rdnStep: while (position < length) {
                            RDN rdn = rdns[rdnIndex];
                            Object[] args25 = ReflectionAccess.noArgs();
                            Method getTypesAndValues = ReflectionAccess.method(3033077948493167719L, key);
                            AttributeTypeAndValue[] attributes;
                            try {
                              attributes = (AttributeTypeAndValue[])getTypesAndValues.invoke(rdn, args25);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            AttributeTypeAndValue[] typesAndValues = attributes;
                            int attributeCount = typesAndValues.length;
                            // Clearing hasNext has no lasting effect with a nonzero flow, since
                            // each pathScan pass rereads it from the iterator.
                            hasNext = 0;
                            if (flow == 0) {
                              continue pathStep;
                            }
                            int attributeIndex = hasNext;
                            // Every attribute of the RDN is checked, so a multi-valued RDN can
                            // offer several candidate values.
                            while (attributeIndex < attributeCount) {
                              AttributeTypeAndValue attribute = typesAndValues[attributeIndex];
                              Object[] args26 = ReflectionAccess.noArgs();
                              Method getValue = ReflectionAccess.method(3032138613226868999L, key);
                              ASN1Encodable value;
                              try {
                                value = (ASN1Encodable)getValue.invoke(attribute, args26);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              attributeDone: {
                                try {
                                  if (false) {
                                    throw (CertValidationException)null;
                                  }
                                  if (flow == 0) {
                                    break attributeDone;
                                  }
                                  // Only ASN1String values are compared; other encodings are
                                  // skipped without changing hostResult.
                                  position = value instanceof ASN1String ? 1 : 0;
                                  if (flow == 0) {
                                    continue rdnStep;
                                  }
                                } catch (CertValidationException ex1) {
                                  throw passThrough(ex1);
                                }
                                notMatched: {
                                  boolean matches;
                                  matchSet: {
                                    matchFound: {
                                      CertValidationException ex1;
                                      try {
                                        if (position == 0) {
                                          break notMatched;
                                        }
                                        try {
                                          // The expected name is fetched from decodeString for
                                          // each attribute, and String.equals compares it exactly,
                                          // case included.
                                          String expectedHostString = decodeString(1257747720 - 3928, -1257747720 - -5423, (int)key);
                                          ASN1String asn1HostString = (ASN1String)value;
                                          Object[] args27 = ReflectionAccess.noArgs();
                                          Method getString = ReflectionAccess.method(3032109114012182123L, key);
                                          String actual;
                                          try {
                                            actual = (String)getString.invoke(asn1HostString, args27);
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                          matches = expectedHostString.equals(actual);
                                          if (flow != 0) {
                                            // A match sets hostResult to true and a mismatch
                                            // leaves it unchanged, so one matching CN anywhere in
                                            // the path is enough. Example: if the intermediate has
                                            // keyCertSign and the matching CN, the result ends
                                            // true even when the leaf's CN differs.
                                            if (matches) {
                                              break matchFound;
                                            }
                                            break notMatched;
                                          }
                                          break matchSet;
                                        } catch (CertValidationException ex2) {
                                          ex1 = ex2;
                                        }
                                      } catch (CertValidationException ex2) {
                                        try {
                                          throw passThrough(ex2);
                                        } catch (CertValidationException ex3) {
                                          ex1 = ex3;
                                        }
                                      }
                                      throw passThrough(ex1);
                                    }
                                    matches = true;
                                  }
                                  hostResult = matches;
                                }
                                // Runs after both the match and no-match branches, so each
                                // attribute is visited once.
                                attributeIndex++;
                              }
                              if (flow == 0) {
                                break;
                              }
                            }
                            // With a nonzero flow the scan continues at the next RDN until
                            // rdnIndex reaches length.
                            rdnIndex++;
                            if (flow == 0) {
                              break;
                            }
                            continue rdnScan;
                          }
                          break;
                        }
                      }
                    }
                    // With a nonzero flow this break leaves pathStep, so pathScan fetches the next
                    // certificate of the path.
                    if (flow != 0) {
                      break;
                    }
                  }
                  // Reached once the iterator is exhausted; the result gathered over the whole
                  // path decides.
                  matched = hostResult;
                }
                try {
                  if (!matched) {
                    // Without a qualifying certificate carrying the expected CN, the method throws
                    // with a decoded message. An empty path also ends here, since hostResult
                    // starts false.
                    throw new CertValidationException(decodeString(1257747720 - 3925, -1257747720 - -6137, (int)key));
                  }
                  break pathScan;
                } catch (CertValidationException ex1) {
                  throw passThrough(ex1);
                }
              }
            }
          }
          // Each CRL parsed earlier is checked against each certificate in the store set, which
          // holds the end certificate and the non-anchor chain entries; anchors are not among
          // them.
          Iterator crlIterator = certPath.iterator();
          crlScan: while (true) {
            boolean hasNext = crlIterator.hasNext();
            crlStep: while (hasNext) {
              CRL crl = (CRL)crlIterator.next();
              for (Certificate cert : (Set<Certificate>)certs) {
                Object[] args28 = ReflectionAccess.args(cert);
                Method isRevoked = ReflectionAccess.method(3095607942539845792L, key);
                try {
                  // hasNext is reused to hold the revocation result; any true result throws, and
                  // the outer loop rereads hasNext from the iterator afterwards.
                  hasNext = (Boolean)isRevoked.invoke(crl, args28);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flow == 0) {
                  continue crlStep;
                }
                try {
                  if (hasNext) {
                    throw new CertValidationException(decodeString(1257747720 - 3926, 1257747720 + 5527, (int)key));
                  }
                } catch (CertValidationException ex1) {
                  throw passThrough(ex1);
                }
                if (flow == 0) {
                  break;
                }
              }
              if (flow != 0) {
                continue crlScan;
              }
              break;
            }
            // Reached when no CRLs remain, including when the CRL collection is empty.
            return new ControlFlowGuard(end, builtPath);
          }
        }
        try {
          // Reached when the built path or its validation result is null.
          throw new CertValidationException(decodeString(1257747720 - 3927, 1257747720 - 7604, (int)key));
        } catch (CertValidationException ex1) {
          ex = ex1;
        }
      }
      // The exception gathered in the failed block is rethrown unchanged, and the handler below
      // lets it pass as is.
      throw passThrough(ex);
    } catch (CertValidationException ex) {
      // Rethrown as is, so messages set above are not wrapped a second time.
      throw ex;
    } catch (Throwable e) {
      // getMessage may return null; string concatenation then appends the text null after the
      // decoded prefix.
      String message = e.getMessage();
      throw new CertValidationException(decodeString(1257747720 - 3931, -1257747720 - -11185, (int)key) + message, e);
    }
  }

    /**
     * Concatenates the chunks in iteration order and appends the UTF-8 bytes of one decoded
     * string. Example: chunks of 3 and 2 bytes plus an n-byte suffix give a 5 + n byte array; an
     * empty collection yields only the suffix.
     */
    private static byte[] joinChunks(Collection<byte[]> bytCodeChunks) {
        long seed = 97025746294203L;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (byte[] chunk : bytCodeChunks) {
                baos.write(chunk);
            }
            baos.write(decodeString(1859883300 + 18525, -1859883300 - -3466, (int) seed).getBytes(StandardCharsets.UTF_8));
            return baos.toByteArray();
        } catch (IOException e) {
            // write(byte[]) is declared by OutputStream to throw IOException, so the checked
            // exception must be handled even for an in-memory stream; it is wrapped unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows e itself.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    private static final java.lang.String[] decodedStrings;

    /**
     * Decodes an entry of the encoded string table once and caches the interned result.
     */
    private static java.lang.String decodeString(int indexKey, int charKey, int sharedKey) {
        // Only the low 16 bits form the index, so it lies in 0 to 65535. Once an index has been
        // decoded, later calls return the cached string whatever charKey is passed.
        int index = (indexKey ^ sharedKey ^ 0xffff8c2b) & 0xffff;
        if (decodedStrings[index] == null) {
            // chars[0] is read without a length check, so the entry at index must exist and hold
            // at least one character.
            char[] chars = encodedStrings[index].toCharArray();

            // the first character selects the starting offset of both key streams
            int offset = switch (chars[0] & 0xff) {
                case 0 -> 41;
                case 1 -> 56;
                case 2 -> 206;
                case 3 -> 82;
                case 4 -> 184;
                case 5 -> 132;
                case 6 -> 116;
                case 7 -> 16;
                case 8 -> 136;
                case 9 -> 64;
                case 10 -> 58;
                case 11 -> 62;
                case 12 -> 226;
                case 13 -> 154;
                case 14 -> 24;
                case 15 -> 165;
                case 16 -> 181;
                case 17 -> 200;
                case 18 -> 13;
                case 19 -> 146;
                case 20 -> 96;
                case 21 -> 218;
                case 22 -> 140;
                case 23 -> 0;
                case 24 -> 134;
                case 25 -> 118;
                case 26 -> 50;
                case 27 -> 217;
                case 28 -> 185;
                case 29 -> 164;
                case 30 -> 88;
                case 31 -> 43;
                case 32 -> 236;
                case 33 -> 207;
                case 34 -> 223;
                case 35 -> 54;
                case 36 -> 33;
                case 37 -> 175;
                case 38 -> 32;
                case 39 -> 144;
                case 40 -> 73;
                case 41 -> 57;
                case 42 -> 191;
                case 43 -> 197;
                case 44 -> 37;
                case 45 -> 179;
                case 46 -> 129;
                case 47 -> 30;
                case 48 -> 249;
                case 49 -> 10;
                case 50 -> 121;
                case 51 -> 167;
                case 52 -> 93;
                case 53 -> 5;
                case 54 -> 170;
                case 55 -> 35;
                case 56 -> 17;
                case 57 -> 75;
                case 58 -> 9;
                case 59 -> 239;
                case 60 -> 133;
                case 61 -> 6;
                case 62 -> 66;
                case 63 -> 117;
                case 64 -> 192;
                case 65 -> 1;
                case 66 -> 78;
                case 67 -> 155;
                case 68 -> 36;
                case 69 -> 243;
                case 70 -> 108;
                case 71 -> 119;
                case 72 -> 70;
                case 73 -> 74;
                case 74 -> 160;
                case 75 -> 211;
                case 76 -> 201;
                case 77 -> 198;
                case 78 -> 126;
                case 79 -> 182;
                case 80 -> 29;
                case 81 -> 203;
                case 82 -> 51;
                case 83 -> 137;
                case 84 -> 138;
                case 85 -> 102;
                case 86 -> 158;
                case 87 -> 109;
                case 88 -> 48;
                case 89 -> 254;
                case 90 -> 166;
                case 91 -> 247;
                case 92 -> 71;
                case 93 -> 176;
                case 94 -> 148;
                case 95 -> 216;
                case 96 -> 187;
                case 97 -> 68;
                case 98 -> 87;
                case 99 -> 163;
                case 100 -> 234;
                case 101 -> 149;
                case 102 -> 241;
                case 103 -> 178;
                case 104 -> 162;
                case 105 -> 18;
                case 106 -> 246;
                case 107 -> 23;
                case 108 -> 3;
                case 109 -> 161;
                case 110 -> 156;
                case 111 -> 2;
                case 112 -> 240;
                case 113 -> 139;
                case 114 -> 190;
                case 115 -> 204;
                case 116 -> 125;
                case 117 -> 106;
                case 118 -> 131;
                case 119 -> 77;
                case 120 -> 4;
                case 121 -> 95;
                case 122 -> 189;
                case 123 -> 28;
                case 124 -> 220;
                case 125 -> 110;
                case 126 -> 59;
                case 127 -> 174;
                case 128 -> 63;
                case 129 -> 21;
                case 130 -> 49;
                case 131 -> 212;
                case 132 -> 22;
                case 133 -> 40;
                case 134 -> 225;
                case 135 -> 142;
                case 136 -> 173;
                case 137 -> 53;
                case 138 -> 221;
                case 139 -> 104;
                case 140 -> 86;
                case 141 -> 177;
                case 142 -> 72;
                case 143 -> 45;
                case 144 -> 233;
                case 145 -> 85;
                case 146 -> 31;
                case 147 -> 195;
                case 148 -> 99;
                case 149 -> 188;
                case 150 -> 12;
                case 151 -> 252;
                case 152 -> 171;
                case 153 -> 122;
                case 154 -> 205;
                case 155 -> 244;
                case 156 -> 159;
                case 157 -> 253;
                case 158 -> 11;
                case 159 -> 20;
                case 160 -> 248;
                case 161 -> 46;
                case 162 -> 196;
                case 163 -> 83;
                case 164 -> 251;
                case 165 -> 141;
                case 166 -> 42;
                case 167 -> 38;
                case 168 -> 152;
                case 169 -> 89;
                case 170 -> 26;
                case 171 -> 105;
                case 172 -> 113;
                case 173 -> 183;
                case 174 -> 209;
                case 175 -> 193;
                case 176 -> 229;
                case 177 -> 147;
                case 178 -> 39;
                case 179 -> 245;
                case 180 -> 143;
                case 181 -> 127;
                case 182 -> 76;
                case 183 -> 84;
                case 184 -> 98;
                case 185 -> 120;
                case 186 -> 14;
                case 187 -> 52;
                case 188 -> 231;
                case 189 -> 235;
                case 190 -> 169;
                case 191 -> 44;
                case 192 -> 168;
                case 193 -> 25;
                case 194 -> 67;
                case 195 -> 208;
                case 196 -> 186;
                case 197 -> 194;
                case 198 -> 8;
                case 199 -> 224;
                case 200 -> 101;
                case 201 -> 219;
                case 202 -> 128;
                case 203 -> 92;
                case 204 -> 157;
                case 205 -> 145;
                case 206 -> 69;
                case 207 -> 237;
                case 208 -> 202;
                case 209 -> 214;
                case 210 -> 238;
                case 211 -> 65;
                case 212 -> 123;
                case 213 -> 242;
                case 214 -> 79;
                case 215 -> 213;
                case 216 -> 27;
                case 217 -> 112;
                case 218 -> 255;
                case 219 -> 250;
                case 220 -> 114;
                case 221 -> 19;
                case 222 -> 47;
                case 223 -> 199;
                case 224 -> 94;
                case 225 -> 61;
                case 226 -> 15;
                case 227 -> 81;
                case 228 -> 124;
                case 229 -> 222;
                case 230 -> 100;
                case 231 -> 180;
                case 232 -> 111;
                case 233 -> 7;
                case 234 -> 232;
                case 235 -> 91;
                case 236 -> 135;
                case 237 -> 97;
                case 238 -> 150;
                case 239 -> 130;
                case 240 -> 103;
                case 241 -> 230;
                case 242 -> 55;
                case 243 -> 34;
                case 244 -> 172;
                case 245 -> 153;
                case 246 -> 151;
                case 247 -> 210;
                case 248 -> 228;
                case 249 -> 227;
                case 250 -> 115;
                case 251 -> 80;
                case 252 -> 107;
                case 253 -> 90;
                case 254 -> 215;
                // The selector is masked to 0 to 255 and the listed cases cover 0 to 254, so the
                // default handles exactly the value 255.
                default -> 60;
            };

            // The low byte of the combined key seeds the stream for even positions and the next
            // byte seeds the one for odd positions, each lowered by offset modulo 256.
            int combinedKey = charKey ^ sharedKey;

            int evenKey;
            // Example: a low byte of 16 with offset 41 gives 16 - 41 = -25, corrected to 231.
            if ((evenKey = ((combinedKey & 0xff) - offset)) < 0) {
                evenKey += 256;
            }

            int oddKey;
            // Masking to 16 bits before the unsigned shift leaves only bits 8 to 15, a value from
            // 0 to 255, before offset is subtracted.
            if ((oddKey = ((combinedKey & 0xffff) >>> 8) - offset) < 0) oddKey += 256;

            // Characters alternate between the two streams starting at index 0, so the first
            // character, which chose offset, is transformed as well.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= evenKey;
                    // The key rotates right by 3 within 8 bits and then mixes in the
                    // just-transformed character, so each output depends on every earlier
                    // character at the same parity. Example: a key of 1 rotates to 32 before that
                    // mixing.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The string is interned, so equal results share one instance, and the cached entry
            // lets later calls skip the loop.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The cast to T is unchecked and erased, so e is thrown as it is. A caller that lets T be
     * inferred as an unchecked type can throw a checked exception without declaring it. The
     * RuntimeException return type only allows call sites to write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
