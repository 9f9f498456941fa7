/*
 * Picks a KeyStoreBackend by API level when built and forwards each of the four interface calls to
 * it after null-checking the arguments. Below API 23 it uses RsaKeyStoreCipher, which is given the
 * context; from 23 on it uses AesGcmKeyStoreCipher.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import kotlin.jvm.internal.Intrinsics;

public final class KeyStoreManager implements KeyStoreBackend {
   /**
    * Assigned only in the constructor, so one manager uses the same backend for its whole life.
    */
   private KeyStoreBackend delegate;

   public KeyStoreManager(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      KeyStoreBackend backend;
      // For example, SDK_INT 22 selects RsaKeyStoreCipher, while 23 and above select
      // AesGcmKeyStoreCipher.
      if (Build.VERSION.SDK_INT < 23) {
         backend = new RsaKeyStoreCipher(context);
      } else {

         backend = new AesGcmKeyStoreCipher();
      }

      this.delegate = backend;
   }

   @Override
   public final EncryptedData encrypt(String keyAlias, byte[] data) throws KeyCreationException, EncryptionException {
      Intrinsics.checkParameterIsNotNull(keyAlias, "keyAlias");
      Intrinsics.checkParameterIsNotNull(data, "data");
      return this.delegate.encrypt(keyAlias, data);
   }

   @Override
   public final void deleteKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      Intrinsics.checkParameterIsNotNull(keyAlias, "keyAlias");
      this.delegate.deleteKey(keyAlias);
   }

   @Override
   public final byte[] decrypt(String keyAlias, EncryptedData encryptedData) throws Throwable {
      Intrinsics.checkParameterIsNotNull(keyAlias, "keyAlias");
      Intrinsics.checkParameterIsNotNull(encryptedData, "encryptedData");
      return this.delegate.decrypt(keyAlias, encryptedData);
   }

   @Override
   public final boolean hasKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      Intrinsics.checkParameterIsNotNull(keyAlias, "keyAlias");
      return this.delegate.hasKey(keyAlias);
   }
}
