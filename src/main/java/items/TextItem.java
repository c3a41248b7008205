/*
 * Base for titled entries with an optional subtitle, a Setting reference and an enabled flag that
 * starts true and drives isEnabled.
 */
package items;

import app.settings.Setting;

public abstract class TextItem implements ListItem {
   public final String title;
   public String subtitle;
   public Setting binding;
   public boolean enabled;

   @Override
   public final boolean isEnabled() {
      return this.enabled;
   }

    public TextItem(String title) {
      this.title = title;
      this.enabled = true;
   }
}
