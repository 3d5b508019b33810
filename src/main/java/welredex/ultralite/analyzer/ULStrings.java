package welredex.ultralite.analyzer;

/**
 * English text table for the analyzer, the base of the ULStrings bundle family.
 */
public class ULStrings extends ULResources implements StringIDs
{
    static final Object[][] _contents = {
        {"110", "Cannot read the database schema."},
        {"117", "Table {0} must have a primary key."},
        {"128", "Cannot find a table with id {0} in the database."},
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
