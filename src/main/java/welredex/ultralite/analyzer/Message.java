/*
 * Declares the abstract sink for analyzer diagnostics: a subclass implements emitMessage, which
 * receives a Location carrying file number, file name and line number, plus a severity and the
 * message text.
 */
package welredex.ultralite.analyzer;

public abstract class Message {
    public static class Location {
        public Location(int file_number, String file_name, int line_number) {
            _file = file_number;
            _line = line_number;
            _fname = file_name;
        }

        public int getFile() { return _file; }
        public int getLine() { return _line; }
	public String getFname() { return _fname; }

        private int _file;
        private int _line;
	private String _fname;
    };

    public abstract void emitMessage(Location location,
                                     int severity, String message);
};
