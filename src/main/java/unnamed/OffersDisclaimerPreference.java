/*
 * Stores one boolean flag under the key offers_disclaimer_pref in shared preferences obtained
 * through PreferenceStore's default implementation. Reads, writes and removal are synchronized on
 * this instance.
 */
package unnamed;

import android.content.SharedPreferences;

public final class OffersDisclaimerPreference implements PreferenceStore<Boolean> {
   public SharedPreferences getPreferences() {
      return PreferenceStore.DefaultImpls.getPreferences(this);
   }

   @Override
   public synchronized Boolean getValue() {
      // An absent key reads as false, including after delete.
      return this.getPreferences().getBoolean("offers_disclaimer_pref", false);
   }

   public synchronized void setValue(boolean newValue) {
      SharedPreferences.Editor editor = this.getPreferences().edit();
      editor.putBoolean("offers_disclaimer_pref", newValue);
      // apply updates the in-memory preferences at once and writes to disk in the background, so
      // no persist failure surfaces here.
      editor.apply();
   }

   @Override
   public synchronized void delete() {
      SharedPreferences.Editor editor = this.getPreferences().edit();
      editor.remove("offers_disclaimer_pref");
      editor.apply();
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      PreferenceStore.DefaultImpls.onSharedPreferenceChanged(this, sharedPreferences, key);
   }
}
