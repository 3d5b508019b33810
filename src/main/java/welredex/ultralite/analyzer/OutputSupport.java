package welredex.ultralite.analyzer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Text output built in memory: units of indented lines that may hold nested units.
 */
public class OutputSupport {

  private static int _unique;

  // a number not handed out before in this process
  public static synchronized int uniqueInt() {
    return ++_unique;
  }

  public static class Unit {

    // name of the output this unit is written to; null for one kept in memory
    private final String _name;

    // the text, as Strings and, where a nested unit was opened, that Unit
    private final List<Object> _parts = new ArrayList<Object>();

    private Unit _parent;
    private int _depth;
    private boolean _line_start = true;

    public Unit(String name) {
      _name = name;
    }

    public void outStr(String str) {
      if (_line_start) {
        _parts.add("  ".repeat(_depth));
        _line_start = false;
      }
      _parts.add(str);
    }

    public void outLine(String str) {
      outStr(str);
      outNL();
    }

    public void outNL() {
      _parts.add("\n");
      _line_start = true;
    }

    public void pushDepth() {
      ++_depth;
    }

    public void popDepth() {
      --_depth;
    }

    // a child whose text stands here, at the point where it is opened
    public Unit openNestedUnit() {
      Unit child = new Unit(null);
      child._parent = this;
      child._depth = _depth;
      _parts.add(child);
      return child;
    }

    // closes a nested unit: its text so far stays in place, and later writes to it do not reach here
    public void detachNestedUnit(Unit child) {
      int idx = _parts.indexOf(child);
      if (idx >= 0) {
        _parts.set(idx, child.toString());
        child._parent = null;
      }
    }

    // takes this unit, and its text, out of its parent
    public Unit detachFromParent() {
      if (_parent != null) {
        _parent._parts.remove(this);
        _parent = null;
      }
      return this;
    }

    // the whole text, nested units in place, one byte a character
    public InputStream makeIntoInputStream() {
      return new ByteArrayInputStream(toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    public String toString() {
      StringBuilder text = new StringBuilder();
      for (Object part : _parts) {
        text.append(part);
      }
      return text.toString();
    }
  }
}
