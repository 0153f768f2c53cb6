/*
 * Registers key managers and wrappers with a registry when the class is first loaded. It also
 * exposes the primary key manager's key type and a config kept for older callers.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class TinkRegistry {
   public static final String defaultVersion = (new PrimaryKeyManager()).getKeyType();
   @Deprecated
   public static final RegistryConfig defaultTemplate = RegistryConfig.getDefaultInstance();
   @Deprecated
   public static final RegistryConfig defaultTemplateAlias = TinkRegistry.defaultTemplate;
   @Deprecated
   public static final RegistryConfig defaultTemplateLegacy = TinkRegistry.defaultTemplateAlias;

   static {
      try {
         initialize();
      } catch (GeneralSecurityException e) {
         // A registration failure leaves the class unusable, and later accesses throw
         // NoClassDefFoundError.
         throw new ExceptionInInitializerError(e);
      }
   }

   @Deprecated
   public static void initialize() throws GeneralSecurityException {
      registerAll();
   }

   public static void registerAll() throws GeneralSecurityException {
      KeyRegistrar.registerAll();
      WrapperRegistrar.registerAll();
      PrimaryKeyManager.register(true);
      // In restricted mode the legacy key manager is not registered.
      if (RestrictedMode.isEnabled()) {
         return;
      }

      LegacyKeyManager.register(true);
   }
}
