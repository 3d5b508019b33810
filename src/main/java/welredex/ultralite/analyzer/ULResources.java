package welredex.ultralite.analyzer;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Base of the analyzer's string tables. The strings are MessageFormat patterns keyed by number.
 */
public abstract class ULResources extends ListResourceBundle {

  public String getULString(String id) {
    return getString(id);
  }

  public String getFormattedString(String id, String arg) {
    return MessageFormat.format(getString(id), arg);
  }
}
