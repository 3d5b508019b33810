package welredex.ultralite.analyzer;

import java.util.ResourceBundle;

/**
 * The analyzer's strings for the default locale.
 */
public class ULMessages {
  public static final ULResources resBundle =
    (ULResources) ResourceBundle.getBundle("welredex.ultralite.analyzer.ULStrings");
}
