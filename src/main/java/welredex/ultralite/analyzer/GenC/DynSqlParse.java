/*
 * Checks whether a SQL string is a single DELETE, INSERT, SELECT or UPDATE statement in a limited
 * grammar, and answers only true or false. parse() resets the scan state and dispatches on the
 * first token, then hands off to recursive-descent methods for statements, table expressions, OR
 * and AND chains, comparisons, arithmetic and operands. Each method consumes the tokens it
 * recognizes and leaves the first token it does not recognize current, so its caller can check
 * what follows. Tokens come from lexGetToken, which calls the character scanner lexGetNextToken
 * and merges keyword pairs such as IS NOT NULL, and host variables, into single tokens. All scan
 * state lives in static fields shared by every caller, and both parse() and lexBegin overwrite it,
 * so starting a new scan discards any scan in progress.
 */
package welredex.ultralite.analyzer.GenC;

/**
 * this class performs a limited parse of DynSql statements.
 */

public class DynSqlParse
{
	// token recognized by the scanner
	private static int	_token;

	// sql being scanned
	private static String _sql;

	// current scanning position
	private static int	_scan_posn;

	// length of the sql string
	private static int	_sql_length;

	// beginning of current token
	private static int	_token_start;

	// keywords, searched with a binary search; the token of a keyword is its index + 1
	private static final String[] _keyword = {
		"all", "and", "any", "as", "asc", "between", "bigint", "binary", "bit",
		"by", "cast", "char", "character", "cross", "current", "current date", "current time", "current timestamp", "date",
		"datetime", "dec", "decimal", "delete", "desc", "distinct", "double", "exists", "false", "first",
		"float", "from", "group", "in", "insert", "int", "integer", "into", "is", "is not false", "is false", "is not null",
		"is null", "is not true", "is true", "is not unknown", "is unknown", "join", "left",
		"like", "limit", "not", "not between", "not exists", "not in", "not like", "null", "numeric", "on", "or", "order", "outer", "precision", "real",
		"select", "set", "smallint", "sqlcode", "time", "timestamp", "tinyint", "top", "true", "unknown", "unsigned", "update", "values",
		"varbinary", "varchar", "varying", "where"
	};

	// step sizes for the binary search over _keyword
	private static final	int	KEY_IDX_0 = _keyword.length / 2;
	/**
	 * Each step is about half the one before, rounded up. With the 80 keywords listed, the steps
	 * are 40, 20, 10, 5, 2, 1 and 1, which sum to 79. So the probes in lexGetNextToken can reach
	 * the last index, 79 ("where"), and never index past the array.
	 */
	private static final	int	KEY_IDX_1 = (_keyword.length + 1) / 4;
	private static final	int	KEY_IDX_2 = (_keyword.length + 3) / 8;
	private static final	int	KEY_IDX_3 = (_keyword.length + 7) / 16;
	private static final	int	KEY_IDX_4 = (_keyword.length + 15) / 32;
	private static final	int	KEY_IDX_5 = (_keyword.length + 31) / 64;
	private static final	int	KEY_IDX_6 = (_keyword.length + 63) / 128;

	// keyword tokens (index in _keyword + 1)
	private	static	final	int		KW_ALL = 1;
	/**
	 * Each KW_ constant must equal its word's index in _keyword plus 1, because the keyword search
	 * returns lowerbound + 1. For example, "from" is at index 30 and KW_FROM is 31, so adding a
	 * word means changing both lists at the same spot.
	 */
	private	static	final	int		KW_AND = KW_ALL + 1;
	private	static	final	int		KW_ANY = KW_AND + 1;
	private	static	final	int		KW_AS = KW_ANY + 1;
	private	static	final	int		KW_ASC = KW_AS + 1;
	private	static	final	int		KW_BETWEEN = KW_ASC + 1;
	private	static	final	int		KW_BIGINT = KW_BETWEEN + 1;
	private	static	final	int		KW_BINARY = KW_BIGINT + 1;
	private	static	final	int		KW_BIT = KW_BINARY + 1;
	private	static	final	int		KW_BY = KW_BIT + 1;
	private	static	final	int		KW_CAST = KW_BY + 1;
	private	static	final	int		KW_CHAR = KW_CAST + 1;
	private	static	final	int		KW_CHARACTER = KW_CHAR + 1;
	private	static	final	int		KW_CROSS = KW_CHARACTER + 1;
	private	static	final	int		KW_CURRENT = KW_CROSS + 1;
	/**
	 * The keyword search never produces tokens for entries that contain a space, such as this one
	 * and the IS and NOT pairs, because a scanned word ends at the first character that is not a
	 * letter, digit or underscore. lexGetToken assigns these tokens when it joins two words.
	 */
	private	static	final	int		KW_CURRENT_DATE = KW_CURRENT + 1;
	private	static	final	int		KW_CURRENT_TIME = KW_CURRENT_DATE + 1;
	private	static	final	int		KW_CURRENT_TIMESTAMP = KW_CURRENT_TIME + 1;
	private	static	final	int		KW_DATE = KW_CURRENT_TIMESTAMP + 1;
	private	static	final	int		KW_DATETIME = KW_DATE + 1;
	private	static	final	int		KW_DEC = KW_DATETIME + 1;
	private	static	final	int		KW_DECIMAL = KW_DEC + 1;
	private	static	final	int		KW_DELETE = KW_DECIMAL + 1;
	private	static	final	int		KW_DESC = KW_DELETE + 1;
	private	static	final	int		KW_DISTINCT = KW_DESC + 1;
	private	static	final	int		KW_DOUBLE = KW_DISTINCT + 1;
	private	static	final	int		KW_EXISTS = KW_DOUBLE + 1;
	private	static	final	int		KW_FALSE = KW_EXISTS + 1;
	private	static	final	int		KW_FIRST = KW_FALSE + 1;
	private	static	final	int		KW_FLOAT = KW_FIRST + 1;
	private	static	final	int		KW_FROM = KW_FLOAT + 1;
	private	static	final	int		KW_GROUP = KW_FROM + 1;
	private	static	final	int		KW_IN = KW_GROUP + 1;
	private	static	final	int		KW_INSERT = KW_IN + 1;
	private	static	final	int		KW_INT = KW_INSERT + 1;
	private	static	final	int		KW_INTEGER = KW_INT + 1;
	private	static	final	int		KW_INTO = KW_INTEGER + 1;
	private	static	final	int		KW_IS = KW_INTO + 1;
	private	static	final	int		KW_IS_NOT_FALSE = KW_IS + 1;
	private	static	final	int		KW_IS_FALSE = KW_IS_NOT_FALSE + 1;
	private	static	final	int		KW_IS_NOT_NULL = KW_IS_FALSE + 1;
	private	static	final	int		KW_IS_NULL = KW_IS_NOT_NULL + 1;
	private	static	final	int		KW_IS_NOT_TRUE = KW_IS_NULL + 1;
	private	static	final	int		KW_IS_TRUE = KW_IS_NOT_TRUE + 1;
	private	static	final	int		KW_IS_NOT_UNKNOWN = KW_IS_TRUE + 1;
	private	static	final	int		KW_IS_UNKNOWN = KW_IS_NOT_UNKNOWN + 1;
	private	static	final	int		KW_JOIN = KW_IS_UNKNOWN + 1;
	private	static	final	int		KW_LEFT = KW_JOIN + 1;
	private	static	final	int		KW_LIKE = KW_LEFT + 1;
	private	static	final	int		KW_LIMIT = KW_LIKE + 1;
	private	static	final	int		KW_NOT = KW_LIMIT + 1;
	private	static	final	int		KW_NOT_BETWEEN = KW_NOT + 1;
	private	static	final	int		KW_NOT_EXISTS = KW_NOT_BETWEEN + 1;
	private	static	final	int		KW_NOT_IN = KW_NOT_EXISTS + 1;
	private	static	final	int		KW_NOT_LIKE = KW_NOT_IN + 1;
	private	static	final	int		KW_NULL = KW_NOT_LIKE + 1;
	private	static	final	int		KW_NUMERIC = KW_NULL + 1;
	private	static	final	int		KW_ON = KW_NUMERIC + 1;
	private	static	final	int		KW_OR = KW_ON + 1;
	private	static	final	int		KW_ORDER = KW_OR + 1;
	private	static	final	int		KW_OUTER = KW_ORDER + 1;
	private	static	final	int		KW_PRECISION = KW_OUTER + 1;
	private	static	final	int		KW_REAL = KW_PRECISION + 1;
	private	static	final	int		KW_SELECT = KW_REAL + 1;
	private	static	final	int		KW_SET = KW_SELECT + 1;
	private	static	final	int		KW_SMALLINT = KW_SET + 1;
	private	static	final	int		KW_SQLCODE = KW_SMALLINT + 1;
	private	static	final	int		KW_TIME = KW_SQLCODE + 1;
	private	static	final	int		KW_TIMESTAMP = KW_TIME + 1;
	private	static	final	int		KW_TINYINT = KW_TIMESTAMP + 1;
	private	static	final	int		KW_TOP = KW_TINYINT + 1;
	private	static	final	int		KW_TRUE = KW_TOP + 1;
	private	static	final	int		KW_UNKNOWN = KW_TRUE + 1;
	private	static	final	int		KW_UNSIGNED = KW_UNKNOWN + 1;
	private	static	final	int		KW_UPDATE = KW_UNSIGNED + 1;
	private	static	final	int		KW_VALUES = KW_UPDATE + 1;
	private	static	final	int		KW_VARBINARY = KW_VALUES + 1;
	private	static	final	int		KW_VARCHAR = KW_VARBINARY + 1;
	private	static	final	int		KW_VARYING = KW_VARCHAR + 1;
	private	static	final	int		KW_WHERE = KW_VARYING + 1;

	// operator tokens: FIRSTOP + index in _operator
	private	static	final	int		FIRSTOP = 100;

	// other punctuation (ordered to match operators)
	private	static	final	int		BITWISE_AND = FIRSTOP + 0;
	/**
	 * Each value is FIRSTOP plus the index of its text in _operator, because the scanner returns
	 * FIRSTOP + op_idx. FIRSTOP + 16 has no name: a '||' is always matched by index 2 before the
	 * scan reaches index 16.
	 */
	private	static	final	int		BITWISE_NOT = FIRSTOP + 1;
	private	static	final	int		CONCAT = FIRSTOP + 2;
	private	static	final	int		BITWISE_OR = FIRSTOP + 3;
	private	static	final	int		BITWISE_XOR = FIRSTOP + 4;
	private	static	final	int		COMMA = FIRSTOP + 5;
	private	static	final	int		DIVIDE = FIRSTOP + 6;
	private	static	final	int		EQUALS = FIRSTOP + 7;
	private	static	final	int		DOT = FIRSTOP + 8;
	private	static	final	int		GE = FIRSTOP + 9;
	/**
	 * GE2 is produced for the text '!<' and LE2 for '!>'. parseExprComparison accepts both like
	 * the other comparisons.
	 */
	private	static	final	int		GE2 = FIRSTOP + 10;
	private	static	final	int		GT = FIRSTOP + 11;
	private	static	final	int		LE = FIRSTOP + 12;
	private	static	final	int		LE2 = FIRSTOP + 13;
	private	static	final	int		NEQ = FIRSTOP + 14;
	private	static	final	int		LT = FIRSTOP + 15;
	private	static	final	int		MOD = FIRSTOP + 17;
	private	static	final	int		MULTIPLY = FIRSTOP + 18;
	private	static	final	int		SUBTRACT = FIRSTOP + 19;
	private	static	final	int		NE = FIRSTOP + 20;
	private	static	final	int		RPAREN = FIRSTOP + 21;
	private	static	final	int		LPAREN = FIRSTOP + 22;
	private	static	final	int		ADD = FIRSTOP + 23;
	private	static	final	int		QUESTION = FIRSTOP + 24;		// also returned for a :host variable
	private	static	final	int		COLON = FIRSTOP + 25;

	/**
	 * These values lie above the keyword tokens (1 to 80) and the operator tokens (100 to 125), so
	 * no two kinds of token share a number.
	 */
	private	static	final	int		EXPONENT = 249;		// double or float with exponent
	private	static	final	int		STRING = 250;
	private	static	final	int		DECIMAL = 251;
	private	static	final	int		IDENTIFIER = 252;
	private	static	final	int		NUMBER = 253;
	/**
	 * The scanner sets EOF once only whitespace remains. parse() succeeds only if this is the
	 * current token after the statement.
	 */
	private	static	final	int		EOF = 254;
	/**
	 * ERROR is set before the first read, for an unclosed quoted literal or identifier (the scan
	 * still returns true), and for an unknown punctuation character (the scan returns false).
	 */
	private	static	final	int		ERROR = 255;

	// punctuation which is used by the parser
	private	static	final String[]	_operator =
	{
		"&",	"~",	"||",	"|",	"^",
		",",		"/",		"=",	".",
		">=",	"!<",	">",
		"<=",	"!>",	"<>", "<",

		"||",	"%",		"*",		"-",		"!=",
		")",		"(",		"+",		"?",		":"
	};

	// groups of comparison tokens
	private	static	final	int[] _btwn_operators = { KW_BETWEEN, KW_NOT_BETWEEN };
	private	static	final	int[] _infix_comparisons =
	{
		GE, GE2, GT, LE, LE2, LT, NEQ, NE, EQUALS, KW_LIKE, KW_NOT_LIKE
	};
	private	static	final	int[] _in_operators = { KW_IN, KW_NOT_IN };
	private	static	final	int[] _postfix_comparisons = { KW_IS_NOT_NULL, KW_IS_NULL };
	/**
	 * parseExprAnd scans this list after each comparison, so a trailing IS [NOT] TRUE, FALSE or
	 * UNKNOWN is skipped.
	 */
	private	static	final	int[] _postfix_comparison_results =
	{
		KW_IS_NOT_FALSE, KW_IS_FALSE, KW_IS_NOT_TRUE, KW_IS_TRUE, KW_IS_NOT_UNKNOWN, KW_IS_UNKNOWN
	};

	/**
	 * Returns true only when the whole string is one statement and the token after it is EOF. An
	 * empty or blank string yields EOF as the first token, reaches the default case and returns
	 * false. A false from the scanner ends the parse with false. A null sql throws
	 * NullPointerException at sql.length().
	 */
	public	static	final	boolean	parse( String sql )
	{
		boolean	retval = false;
		boolean	result;

		_sql = sql;
		_scan_posn = 0;
		_sql_length = sql.length();
		_token = ERROR;

		// The first token decides the statement kind. Each branch leaves the token after its
		// statement current for the EOF check below.
		result = lexGetToken();

		if ( result )
		{
			switch( _token )
			{
				case KW_DELETE:
					{
						// DELETE [FROM] identifier [WHERE expr]

						result = lexGetToken();

						// FROM is optional, so "DELETE t" and "DELETE FROM t" both pass. The table
						// must be one IDENTIFIER token; in "DELETE s.t" the DOT stays current and
						// the EOF check fails.
						if ( result && ( _token == KW_FROM ) ) { result = lexGetToken(); }

						if ( result ) { result = ( _token == IDENTIFIER ) && lexGetToken(); }

						// where clause is optional

						if ( result && ( _token == KW_WHERE ) ) { result = lexGetToken() && parseExpr(); }
					} break;

				case KW_INSERT:
					{
						// INSERT [INTO] identifier [(col, col...)] {SELECT ... | VALUES (expr, expr...)}

						result = lexGetToken();

						if ( result && ( _token == KW_INTO ) ) { result = lexGetToken(); }

						if ( result ) { result = ( _token == IDENTIFIER ) && lexGetToken(); }

						// optional column list in ()

						if ( result && ( _token == LPAREN ) )
						{
							// result starts false, so an empty "()" or a list without a closing
							// ')' fails. For "(a, b)", each pass reads an identifier and then
							// either a comma, which leads to the next identifier, or ')', which is
							// consumed and sets result true.
							result = false;
							if ( lexGetToken() )
							{
								while ( _token == IDENTIFIER && lexGetToken() )
								{
									if ( _token == RPAREN ) { result = lexGetToken(); break; }

									if ( !( _token == COMMA && lexGetToken() ) ) { break; }
								}
							}
						}

						if ( result )
						{
							// After the optional column list, the source must be a SELECT, parsed
							// from its SELECT token, or a VALUES list.
							if ( _token == KW_SELECT )
							{
								result = parseSelectStmt();
							}
							else
							{
								result = ( _token == KW_VALUES ) && parseValues();
							}
						}
					} break;

				case KW_SELECT:
					result = parseSelectStmt();
					break;

				case KW_UPDATE:
					{
						// UPDATE identifier SET col = expr [, col = expr...] [WHERE expr]

						result = lexGetToken() && ( _token == IDENTIFIER ) && lexGetToken() && ( _token == KW_SET );

						// skip over comma-separated list of col = expr

						if ( result )
						{
							// The first lexGetToken in the loop condition consumes SET, and each
							// later pass consumes the comma. For "SET a = 1, b = 2 WHERE c = 0",
							// the loop parses a = 1, sees the comma, parses b = 2, then sees
							// WHERE. Only that exit through a non-comma sets result true.
							result = false;
							while ( lexGetToken() && _token == IDENTIFIER && lexGetToken() && _token == EQUALS && lexGetToken() )
							{
								if ( !( parseExpr() ) ) { break; }

								if ( _token != COMMA ) { result = true; break; }
							}
						}

						// where clause is optional

						if ( result && ( _token == KW_WHERE ) ) { result = lexGetToken() && parseExpr(); }
					} break;

				// Any other first token, including EOF, rejects the string.
				default:				result = false;
			}

			// accept the parse only if nothing remains on the line

			if ( result && ( _token == EOF ) ) { retval = true; }
		}
	
		return retval;
	}

	// VALUES ( expr [, expr...] )

	private	static	final	boolean	parseValues()
	{
		boolean	result;

		// Called with VALUES current. VALUES must be followed by a parenthesized list of at least
		// one expression, so "VALUES ()" fails when parseExprAtomic meets ')'.
		result = ( _token == KW_VALUES ) && lexGetToken();

		if ( result ) { result = ( _token == LPAREN ) && lexGetToken(); }

		// Passing KW_SELECT means each value may carry an [AS] alias, the same as a select-list
		// item.
		if ( result ) { result = parseExprList( KW_SELECT ); }

		if ( result ) { result = ( _token == RPAREN ) && lexGetToken(); }

		return result;
	}

	// parse a select stmt; the current token is the SELECT keyword
	
	private	static	final	boolean parseSelectStmt()
	{
		// Called with SELECT current. On success, the token after the statement stays current: ')'
		// when this is a subquery, EOF when it ends the statement.
		boolean	retval = false;
		boolean	result;

		// SELECT [DISTINCT | FIRST | TOP number] {* | expr-list} [FROM ...] [WHERE ...] [GROUP BY ...] [ORDER BY ...]

		result = lexGetToken();

		if ( result )
		{
			// At most one of DISTINCT, FIRST or TOP n is skipped. TOP needs an integer literal:
			// "TOP 5" passes, but "TOP 5.0" is a DECIMAL token and fails.
			if ( _token == KW_DISTINCT || _token == KW_FIRST )
			{
				result = lexGetToken();
			}
			else if ( _token == KW_TOP )
			{
				result = lexGetToken() && ( _token == NUMBER ) && lexGetToken();
			}
		}

		if ( result )
		{
			// '*' is accepted only as the whole select list. In "SELECT *, a FROM t", the comma
			// stays current, and the caller's check for ')' or EOF rejects it.
			if ( _token == MULTIPLY ) { result = lexGetToken(); }
			else { result = parseExprList( KW_SELECT ); }
		}

		// The optional clauses are tried only in the order FROM, WHERE, GROUP BY, ORDER BY. A
		// clause written out of this order stays current and is rejected by the caller.
		if ( result ) { result = parseFrom(); }

		if ( result && ( _token == KW_WHERE ) )
		{
			result = lexGetToken() && parseExpr();
		}

		if ( result && ( _token == KW_GROUP ) )
		{
			// KW_GROUP selects no per-item suffix, so the GROUP BY items take neither aliases nor
			// ASC or DESC.
			result = lexGetToken() && ( _token == KW_BY ) && lexGetToken() && parseExprList( KW_GROUP );
		}

		if ( result && ( _token == KW_ORDER ) )
		{
			// KW_ORDER lets each ORDER BY item end with ASC or DESC.
			result = lexGetToken() && ( _token == KW_BY ) && lexGetToken() && parseExprList( KW_ORDER );
		}

		if ( result ) { retval = true; }

		return retval;
	}

	// parse expr or expr or expr...
	
	private	static	final	boolean	parseExpr()
	{
		// Parses operands joined by OR through parseExprAnd, which gives AND the tighter grouping.
		// Returns false as soon as an operand fails, and leaves the token after the last operand
		// current.
		boolean	retval = false;
		boolean	result;

		result = true;

		if ( result ) { result = parseExprAnd(); }

		while ( result )
		{
			if      ( _token == KW_OR ) { if ( result ) { result = lexGetToken(); } else { break; } }
			else	{ break; }

			if ( result ) { result = parseExprAnd(); }

		}
		if ( result ) { retval = true; }

		return( retval );
	}

	// parse expr and expr and expr...
	
	private	static	final	boolean parseExprAnd()
	{
		// Each operand is an optional prefix NOT, then either [NOT] EXISTS (subquery) or a
		// comparison that may be followed by IS [NOT] TRUE, FALSE or UNKNOWN. A BETWEEN consumes
		// its own AND inside parseExprComparison. So in "a BETWEEN 1 AND 2 AND b = 3", only the
		// second AND reaches the loop below.
		boolean	retval = false;
		boolean	result;

		result = true;

		// skip over optional prefix NOT

		if ( _token == KW_NOT ) { result = lexGetToken(); }

		if ( result )
		{
			// "NOT EXISTS" arrives as one KW_NOT_EXISTS token because lexGetToken joins the words.
			// A separate prefix NOT is skipped first, so "NOT NOT EXISTS (...)" passes too.
			if ( ( _token == KW_EXISTS ) || ( _token == KW_NOT_EXISTS ) )
			{
				result = lexGetToken() && ( _token == LPAREN ) && lexGetToken() && ( _token == KW_SELECT ) && parseSelectStmt()
					&& ( _token == RPAREN ) && lexGetToken();
			}
			else
			{
				// IS [NOT] NULL is handled inside the comparison. The IS TRUE, FALSE and UNKNOWN
				// forms are skipped here, so "a = b IS TRUE" passes.
				result = parseExprComparison();

				// skip over trailing comparison

				for ( int i = 0; i < _postfix_comparison_results.length; i++ )
				{
					if ( _token == _postfix_comparison_results[ i ] ) { result = result && lexGetToken(); break; }
				}
			}
		}

		while ( result && ( _token == KW_AND ) )
		{
			result = lexGetToken();

			// skip over optional prefix NOT

			if ( result && ( _token == KW_NOT ) ) { result = lexGetToken(); }

			if ( result )
			{
				// Each operand after AND follows the same rules as the first operand above.
				if ( ( _token == KW_EXISTS ) || ( _token == KW_NOT_EXISTS ) )
				{
					result = lexGetToken() && ( _token == LPAREN ) && lexGetToken() && ( _token == KW_SELECT ) && parseSelectStmt()
						&& ( _token == RPAREN ) && lexGetToken();
				}
				else
				{
					result = parseExprComparison();

					// skip over trailing comparison

					for ( int i = 0; i < _postfix_comparison_results.length; i++ )
					{
						if ( _token == _postfix_comparison_results[ i ] ) { result = result && lexGetToken(); break; }
					}
				}
			}
		}
		if ( result ) { retval = true; }

		return( retval );
	}

		
    // parse expr {comparison expr}

	private	static	final	boolean parseExprComparison()
	{
		// The left operand is a chain of multiplicative terms joined by '+' or '-', then any
		// number of '||' groups that each start a new chain. For example, "a + b || c - d" passes
		// through both loops. At most one comparison follows.
		boolean	retval = false;
		boolean	result;

		// get left operand

		result = parseExprMultiplicative();
		while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
		{
			if ( result ) { result = lexGetToken(); } else { break; }

			if ( result ) { result = parseExprMultiplicative(); }
		}

		while ( result && ( _token == CONCAT ) )
		{
			if ( result ) { result = lexGetToken(); } else { break; }

			if ( result ) { result = parseExprMultiplicative(); }

			while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
			{
				if ( result ) { result = lexGetToken(); } else { break; }

				if ( result ) { result = parseExprMultiplicative(); }
			}
		}
		// A failed left operand returns at once, before any comparison token is examined.
		if ( !result ) { return result; }

		// Only one comparison is taken. The default case keeps the left operand alone, which is
		// how select-list items and function arguments pass through here. In "a = b = c", the
		// second '=' stays current and the caller rejects it.
		switch( _token )
		{
			case EQUALS: case GT: case GE: case LT: case LE: case NEQ: case NE: case GE2: case LE2:
				 {
				 	result = lexGetToken();
					if ( !result ) { break; }
	
				 	// ANY|ALL is followed by a subquery
				 	if ( ( _token == KW_ANY ) || ( _token == KW_ALL ) )
				 	{
				 		// After ANY or ALL, the right side must be a parenthesized SELECT, not a
				 		// value.
				 		result = lexGetToken() && ( _token == LPAREN ) && lexGetToken() && ( _token == KW_SELECT ) && parseSelectStmt()
				 			&& ( _token == RPAREN ) && lexGetToken();
				 	}
				 	else
				 	{
						// The right operand has the same additive and '||' shape as the left one.
						result = parseExprMultiplicative();
						while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
						{
							if ( result ) { result = lexGetToken(); } else { break; }
				
							if ( result ) { result = parseExprMultiplicative(); }
						}
				
						while ( result && ( _token == CONCAT ) )
						{
							if ( result ) { result = lexGetToken(); } else { break; }
				
							if ( result ) { result = parseExprMultiplicative(); }
				
							while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
							{
								if ( result ) { result = lexGetToken(); } else { break; }
				
								if ( result ) { result = parseExprMultiplicative(); }
							}
						}
				 	}
				 } break;
			// IS NULL and IS NOT NULL arrive as one joined token and take no right operand.
			case KW_IS_NULL: case KW_IS_NOT_NULL:
				{
					if ( result ) { result = lexGetToken(); }
				} break;
			case KW_LIKE: case KW_NOT_LIKE:
				{
					// The LIKE pattern is one additive or '||' operand, parsed like the right side
					// of '='.
					if ( result ) { result = lexGetToken(); } else { break; }
					if ( result ) { result = parseExprMultiplicative(); }
					while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
					{
						if ( result ) { result = lexGetToken(); } else { break; }
			
						if ( result ) { result = parseExprMultiplicative(); }
					}
			
					while ( result && ( _token == CONCAT ) )
					{
						if ( result ) { result = lexGetToken(); } else { break; }
			
						if ( result ) { result = parseExprMultiplicative(); }
			
						while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
						{
							if ( result ) { result = lexGetToken(); } else { break; }
			
							if ( result ) { result = parseExprMultiplicative(); }
						}
					}
				} break;
			case KW_BETWEEN: case KW_NOT_BETWEEN:
				{
					// BETWEEN needs two operands of the additive shape, joined by AND.
					if ( result ) { result = lexGetToken(); } else { break; }
					if ( result ) { result = parseExprMultiplicative(); }
					while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
					{
						if ( result ) { result = lexGetToken(); } else { break; }
			
						if ( result ) { result = parseExprMultiplicative(); }
					}
			
					while ( result && ( _token == CONCAT ) )
					{
						if ( result ) { result = lexGetToken(); } else { break; }
			
						if ( result ) { result = parseExprMultiplicative(); }
			
						while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
						{
							if ( result ) { result = lexGetToken(); } else { break; }
			
							if ( result ) { result = parseExprMultiplicative(); }
						}
					}
					if ( !result ) { break; }
					// The AND is required here, and it is consumed, so parseExprAnd never treats
					// it as a conjunction. "a BETWEEN 1 2" fails at this point.
					if ( _token == KW_AND ) { result = lexGetToken(); }
					else { result = false; break; }
					if ( result ) { result = parseExprMultiplicative(); }
					while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
					{
						if ( result ) { result = lexGetToken(); } else { break; }
			
						if ( result ) { result = parseExprMultiplicative(); }
					}
			
					while ( result && ( _token == CONCAT ) )
					{
						if ( result ) { result = lexGetToken(); } else { break; }
			
						if ( result ) { result = parseExprMultiplicative(); }
			
						while ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) )
						{
							if ( result ) { result = lexGetToken(); } else { break; }
			
							if ( result ) { result = parseExprMultiplicative(); }
						}
					}
				} break;
			case KW_IN: case KW_NOT_IN:
 				{
					// IN accepts three forms: "(SELECT ...)", a parenthesized list, and an empty
					// "()".
					result = lexGetToken() && ( _token == LPAREN ) && lexGetToken();
					if ( !result ) { break; }
	
					if ( _token == KW_SELECT )
					{
						result = parseSelectStmt() && ( _token == RPAREN ) && lexGetToken();
					}
					else if ( _token != RPAREN )
					{
						// comma-separated list of exprs; the first one may be '*'
						boolean got_one = true;

						result = false;
						// Only the first item may be '*'; every item after it is a full expression
						// through parseExpr. The lexGetToken in the loop condition consumes each
						// comma. result becomes true only when a ')' follows an item, and that ')'
						// is consumed.
						do
						{
							if ( !got_one || ( _token != MULTIPLY ) )
							{
								if ( !( parseExpr() ) ) { break; }
							}
							else if ( !lexGetToken() ) { break; }
							got_one = false;

							// exit after comma-separated list of exprs and ')'
							if ( _token != COMMA )
							{
								if ( _token == RPAREN ) { result = lexGetToken(); }
								break;
							}
						} while ( lexGetToken() );
					}
					else { result = lexGetToken(); }
				} break;
			default:
 				break;
		}
		if ( result ) { retval = true; }

		return retval;
	}

	// parse [~][+|-]operand {&|'|'|^ ...} {*|/|% ...}

	private	static	final	boolean parseExprMultiplicative()
	{
		// Grammar: [~][+|-] operand, then any '&', '|' or '^' terms, then any '*', '/' or '%'
		// terms, each of which may carry its own '&', '|' or '^' terms. For example, "~-a * b & c"
		// passes: ~ and - are prefixes of a, then '*' brings in b, and the inner loop takes "& c".
		boolean	result;

		result = true;

		// The prefixes are checked in a fixed order: '~' before a sign. So "~-1" passes, but "-~1"
		// fails when parseExprAtomic meets '~'.
		if ( _token == BITWISE_NOT ) { result = lexGetToken(); }
		if ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) ) { result = lexGetToken(); }
		if ( result ) { result = parseExprAtomic(); }

		while ( result && ( ( _token == BITWISE_AND ) || ( _token == BITWISE_OR ) || ( _token == BITWISE_XOR ) ) )
		{
			result = lexGetToken();
			if ( result && ( _token == BITWISE_NOT ) ) { result = lexGetToken(); }
			if ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) ) { result = lexGetToken(); }
			if ( result ) { result = parseExprAtomic(); }
		}

		while ( result && ( ( _token == DIVIDE ) || ( _token == MULTIPLY ) || ( _token == MOD ) ) )
		{
			result = lexGetToken();
			if ( result && ( _token == BITWISE_NOT ) ) { result = lexGetToken(); }
			if ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) ) { result = lexGetToken(); }
			if ( result ) { result = parseExprAtomic(); }

			while ( result && ( ( _token == BITWISE_AND ) || ( _token == BITWISE_OR ) || ( _token == BITWISE_XOR ) ) )
			{
				result = lexGetToken();
				if ( result && ( _token == BITWISE_NOT ) ) { result = lexGetToken(); }
				if ( result && ( ( _token == SUBTRACT ) || ( _token == ADD ) ) ) { result = lexGetToken(); }
				if ( result ) { result = parseExprAtomic(); }
			}
		}

		return result;
	}

	// parsing an operand, basically one of the things you might find in a SELECT list, or to the left or right of an operator

	private	static	final	boolean parseExprAtomic()
	{
		// Returns false for any token that cannot start an operand, such as ')' or a keyword not
		// listed below.
		boolean	retval = false;
		boolean	result;

		result = true;

		switch( _token )
		{
			// Single-token operands: '?' and :host variables, literals, NULL, SQLCODE and the
			// joined CURRENT DATE, TIME and TIMESTAMP tokens.
			case QUESTION:
			case EXPONENT:
			case STRING:
			case DECIMAL:
			case NUMBER:
			case KW_CURRENT_DATE:
			case KW_CURRENT_TIME:
			case KW_CURRENT_TIMESTAMP:
			case KW_NULL:
			case KW_SQLCODE:
				{
					result = lexGetToken();
				} break;
			case LPAREN:			// (expr)
				{
					// A parenthesized operand holds a full expression, including OR, and must end
					// with ')'.
					result = lexGetToken() && parseExpr() && ( _token == RPAREN ) && lexGetToken();
				} break;
			case KW_CAST:			// CAST( expr AS type )
				{
					// CAST needs the form "CAST(expr AS type)". parseDataType decides which type
					// forms are accepted.
					result = lexGetToken() && ( _token == LPAREN ) && lexGetToken() && parseExpr()
						&& ( _token == KW_AS ) && lexGetToken() && parseDataType() && ( _token == RPAREN ) && lexGetToken();
				} break;
			case KW_CHAR:
			case KW_DATE:
			case KW_DATETIME:
			case KW_LEFT:
				{
					// keywords used as function names
					result = lexGetToken() && ( _token == LPAREN ) && lexGetToken();
					if ( !result ) { break; }

					// An empty "()" passes. Otherwise the argument rules match the IN list: only
					// the first argument may be '*'.
					if ( _token != RPAREN )
					{
						// comma-separated list of exprs; the first one may be '*'
						boolean got_one = true;

						result = false;
						do
						{
							if ( !got_one || ( _token != MULTIPLY ) )
							{
								if ( !( parseExpr() ) ) { break; }
							}
							else if ( !lexGetToken() ) { break; }
							got_one = false;

							// exit after comma-separated list of exprs and ')'
							if ( _token != COMMA )
							{
								if ( _token == RPAREN ) { result = lexGetToken(); }
								break;
							}
						} while ( lexGetToken() );
					}
					else { result = lexGetToken(); }
				} break;

			case IDENTIFIER:
				{
					// The identifier's text bounds are saved here because the next lexGetToken
					// moves _token_start and _scan_posn. The convert check below reads this text.
					int restore_position = _token_start;
					int end_position = _scan_posn;

					result = lexGetToken();
					if ( !result ) { break; }

					// Only one level of qualification is accepted. In "a.b.c", the second DOT
					// stays current.
					if ( _token == DOT )
					{
						// qualified name: identifier.identifier
						result = lexGetToken() && ( _token == IDENTIFIER ) && lexGetToken();
					}
					else if ( _token == LPAREN )
					{
						// could be a function or convert( type, value )

						result = lexGetToken();
						if ( !result ) { break; }

						// see if it's a convert

						String		test = "convert";
						char		leftChar, rightChar;
						int			idx = restore_position;
						int			otherIdx = 0;
						int			otherLen = test.length();
						int			diff = 0;

						// Compares the identifier's text with "convert". Only the SQL character is
						// lowered, so "CONVERT" and "Convert" match. diff is 0 only when the
						// lengths match too: "converts" gives -1. A quoted "convert" starts with
						// '"', so it is treated as an ordinary function.
						while ( true )
						{
							if ( idx >= end_position ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
							if ( otherIdx >= otherLen ) { diff = -1; break; }

							leftChar = test.charAt( otherIdx );
							rightChar = _sql.charAt( idx );

							if ( leftChar != rightChar )
							{
								diff = leftChar - Character.toLowerCase( rightChar );
								if ( diff != 0 ) { break; }
							}

							idx++;
							otherIdx++;
						}

						// scan over the data type and the comma of a convert
						if ( diff == 0 )
						{
							// A convert must start with a data type and a comma:
							// "convert(varchar(20), x)" passes, but "convert(x, int)" fails
							// because x is not a type.
							result = parseDataType() && ( _token == COMMA ) && lexGetToken();
							if ( !result ) { break; }
						}

						// The remaining arguments, or the arguments of any other function, follow
						// the same list rules as above.
						if ( _token != RPAREN )
						{
							// comma-separated list of exprs; the first one may be '*'
							boolean got_one = true;

							result = false;
							do
							{
								if ( !got_one || ( _token != MULTIPLY ) )
								{
									if ( !( parseExpr() ) ) { break; }
								}
								else if ( !lexGetToken() ) { break; }
								got_one = false;

								// exit after comma-separated list of exprs and ')'
								if ( _token != COMMA )
								{
									if ( _token == RPAREN ) { result = lexGetToken(); }
									break;
								}
							} while ( lexGetToken() );
						}
						else { result = lexGetToken(); }
					}
				} break;
			default:
				result = false;
				break;
		}
		if ( result ) { retval = true; }

		return( retval );
	}

	// parse a list of expr separated by commas; clause_keyword tells which clause the list belongs to

	private	static	final boolean	parseExprList( int clause_keyword )
	{
		// Parses expressions separated by commas. After each expression, clause_keyword chooses an
		// optional suffix. A trailing comma fails: in "SELECT a, FROM t", parseExpr meets FROM.
		while ( true )
		{
			if ( !( parseExpr() ) ) { return false; }

			switch ( clause_keyword )
			{
				case KW_ORDER:
					// skip over optional ASC | DESC
					if ( ( _token == KW_ASC || _token == KW_DESC ) && !lexGetToken() ) { return false; }
					break;
				// Keywords are never IDENTIFIER tokens, so a FROM after an item is not taken as a
				// bare alias. In "SELECT a b, c", b is the alias of a.
				case KW_SELECT:
					// skip over optional [AS] alias
					if ( _token == KW_AS )
					{
						if ( !( lexGetToken() && _token == IDENTIFIER && lexGetToken() ) ) { return false; }
					}
					else if ( _token == IDENTIFIER && !lexGetToken() ) { return false; }
					break;
				default:
					break;
			}

			// exit after comma-separated list of exprs

			if ( _token != COMMA ) { return true; }
			
			// Consumes the comma so that the next pass starts at the next expression.
			if ( !lexGetToken() ) { return false; }
		}
	}

	// parse a table-spec optionally surrounded by parens and optionally with an alias.

	private	static	final	boolean	parseTableSpec()
	{
		// Accepts three forms: a parenthesized SELECT with an alias and a column list, a
		// parenthesized table expression, or an identifier with an optional [AS] alias.
		boolean	result = false;

		if ( _token == LPAREN )
		{
			if ( lexGetToken() )
			{
				if ( _token == KW_SELECT )
				{
					// ( select ) [AS] alias ( col [, col...] )

					if ( parseSelectStmt() && _token == RPAREN && lexGetToken() && ( _token != KW_AS || lexGetToken() ) )
					{
						result = _token == IDENTIFIER && lexGetToken() && _token == LPAREN && lexGetToken();
				
						// Each pass reads one column name, then either ends with ')' or continues
						// after a comma. An empty "()" fails at the identifier check.
						while ( result )
						{
							// make sure that we have an identifier

							if ( _token != IDENTIFIER ) { return false; }

							result = lexGetToken();
							if ( !result ) { return false; }
				
							// now look for a comma or right-paren

							if ( _token != COMMA ) { return ( _token == RPAREN && lexGetToken() ); }

							result = lexGetToken();
						}
					}
				}   
				else
				{
					// A parenthesized join such as "(a JOIN b ON a.id = b.id)" is parsed by
					// parseTableExpr and must end with ')'.
					result = parseTableExpr() && _token == RPAREN && lexGetToken();
				}
			}
		}
		else if ( _token == IDENTIFIER && lexGetToken() )
		{
			// optional [AS] alias

			result = true;

			// A bare alias is taken only if it is an IDENTIFIER, so a following keyword such as
			// WHERE or JOIN stays current.
			if ( _token == KW_AS )
			{
				result = lexGetToken() && _token == IDENTIFIER && lexGetToken();
			}
			else if ( _token == IDENTIFIER ) { result = lexGetToken(); }
		}
	
		return( result );
	}

	// parse table-spec { {, | CROSS JOIN} table-spec | [LEFT [OUTER]] JOIN table-spec ON expr }

	private	static	final boolean	parseTableExpr()
	{
		// Parses a table spec, then repeats: a joiner, another table spec, and an ON expression
		// for joins that need one. Returns true at the first token that is not a joiner, leaving
		// it current.
		boolean	needs_on;

		if ( !parseTableSpec() ) { return false; }

		while ( true )
		{
			needs_on = false;
	
			switch ( _token )
			{
				// CROSS JOIN and the comma join take no ON clause.
				case KW_CROSS:
					if ( !( lexGetToken() && _token == KW_JOIN && lexGetToken() ) ) { return false; }
					break;
				// JOIN and LEFT [OUTER] JOIN set needs_on. After their table spec, "ON expr" must
				// follow.
				case KW_JOIN:
					if ( !lexGetToken() ) { return false; }
					needs_on = true;
					break;
				case KW_LEFT:
					if ( !lexGetToken() ) { return false; }
					if ( _token == KW_OUTER && !lexGetToken() ) { return false; }
					if ( !( _token == KW_JOIN && lexGetToken() ) ) { return false; }
					needs_on = true;
					break;
				case COMMA:
					if ( !lexGetToken() ) { return false; }
					break;
				// Any other token, such as WHERE or ')', ends the table expression successfully.
				default:
					return true;
			}
	
			if ( !parseTableSpec() ) { return false; }

			if ( needs_on )
			{
				if ( !( _token == KW_ON && lexGetToken() && parseExpr() ) ) { return false; }
			}
		}
	}

	/**
	 * FROM is optional. Without it, this returns true with the current token unchanged, so "SELECT
	 * 1" passes.
	 */
	private	static	final	boolean	parseFrom()
	{
		boolean	retval = false;
		boolean	result;

		result = true;

		if ( _token == KW_FROM )
		{
			if ( result ) { result = lexGetToken(); }
			if ( result ) { if ( parseTableExpr() ) { result = true; } else { result = false; } }
		}
		if ( result ) { retval = true; }
		
		return( retval );
	}

	// call this method to begin lexing a string.

	public	static	final	boolean	lexBegin( String sql )
	{
		// Resets the same four fields that parse() resets, without reading a token, and always
		// returns true. A null sql throws NullPointerException at sql.length().
		boolean	retval = true;

		_sql = sql;
		_scan_posn = 0;
		_sql_length = sql.length();
		_token = ERROR;

		return retval;
	}

	// fetch the next token

	private	static	final	boolean	lexGetNextToken()
	{
		// Scans one token from _scan_posn, sets _token and leaves _scan_posn just after the token.
		// Returns false for an unknown punctuation character, a number with an incomplete
		// exponent, or a single quote right after a closing double quote. Otherwise returns true,
		// even when _token is ERROR.
		char		leftChar, rightChar, oneChar;
		int			idx, otherIdx, otherLen;
		int			diff;
		String		other;

		// skip over whitespace

		while ( true )
		{
			// At the end of the string, EOF is returned with true, and every later call returns
			// EOF again.
			if ( _scan_posn >= _sql_length )
			{
				_token = EOF;
				return true;
			}
			
			oneChar = _sql.charAt( _scan_posn );
			// Character.isSpace treats space, tab, newline, form feed and carriage return as
			// whitespace.
			if ( !( Character.isSpace( oneChar ) ) ) { break; }

			_scan_posn++;
		}

		// _token_start marks the token's first character. parseExprAtomic reads it to get an
		// identifier's text.
		_token_start = _scan_posn;

		boolean	checkExponent = false;
		
		// A word starts with a letter and continues with letters, digits or '_'. A leading '_'
		// falls through to the operator scan and fails there.
		if ( Character.isLetter( oneChar ) )
		{
			while ( true )
			{
				_scan_posn++;
				if ( _scan_posn >= _sql_length ) { break; }

				oneChar = _sql.charAt( _scan_posn );

				// keep scanning for alphanumerics

				if ( !( Character.isLetter( oneChar ) ) && !( Character.isDigit( oneChar ) ) && oneChar != '_' ) { break; }
			}

			_token = IDENTIFIER;

			// compare against keywords

			int		left, right;
			int		lowerbound;
			
			lowerbound = 0;
			left = _token_start;
			right = _scan_posn;

			// Each probe compares a keyword with the word. diff > 0 means the keyword sorts after
			// the word; diff <= 0 moves lowerbound up to the probe. For "from": index 40 ("is not
			// null") is after it; 20 ("dec") is before it, so lowerbound is 20; 30 ("from") is
			// equal, so lowerbound is 30. Later probes at 35, 32, 31 and 31 are all after it, so
			// 30 remains.
			other = _keyword[lowerbound + KEY_IDX_0];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				// If the word ends first, it is a prefix of the keyword and sorts before it: "in"
				// against "insert" gives 1. If the keyword ends first, the word is longer and
				// gives -1.
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					// The keywords are lowercase and only the SQL character is lowered, so
					// matching is case-insensitive.
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_0; }

			other = _keyword[lowerbound + KEY_IDX_1];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_1; }

			other = _keyword[lowerbound + KEY_IDX_2];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_2; }

			other = _keyword[lowerbound + KEY_IDX_3];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_3; }

			other = _keyword[lowerbound + KEY_IDX_4];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_4; }

			other = _keyword[lowerbound + KEY_IDX_5];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_5; }

			other = _keyword[lowerbound + KEY_IDX_6];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}
			if ( diff <= 0 ) { lowerbound += KEY_IDX_6; }

			// final check against the keyword found by the search

			other = _keyword[lowerbound];
			idx = left; otherIdx = 0; diff = 0;
			otherLen = other.length();
			while ( true )
			{
				if ( idx >= right ) { if ( otherIdx < otherLen ) { diff = 1; } break; }
				if ( otherIdx >= otherLen ) { diff = -1; break; }

				leftChar = other.charAt( otherIdx );
				rightChar = _sql.charAt( idx );
	
				if ( leftChar != rightChar )
				{
					diff = leftChar - Character.toLowerCase( rightChar );
					if ( diff != 0 ) { break; }
				}

				idx++;
				otherIdx++;
			}

			// Only an exact match changes the token. It becomes lowerbound + 1, which matches the
			// KW_ constants; "from" ends as 31, KW_FROM. Otherwise the word stays an IDENTIFIER.
			if ( diff == 0 )
			{
				_token = lowerbound + 1;
			}
		}
		else if ( oneChar == '\'' )
		{
			// skip over a delimited character literal; a doubled quote stands for one quote
			_token = STRING;

			// The literal ends at a quote that is not followed by another quote, so 'it''s' is one
			// STRING token. Reaching the end first sets ERROR, but the scan still returns true.
			while ( true )
			{
				_scan_posn++;
				if ( _scan_posn >= _sql_length )		// unclosed string--fail
				{
					_token = ERROR;
					break;
				}

				oneChar = _sql.charAt( _scan_posn );
				if ( oneChar == '\'' ) 
				{
					_scan_posn++;
					if ( ( _scan_posn >= _sql_length ) || ( _sql.charAt( _scan_posn ) != '\'' ) ) { break; }
				}
			}
		}
		else if ( oneChar == '"' )
		{
			// skip over a quoted identifier
			_token = IDENTIFIER;

			// A quoted identifier ends at the next '"' and has no doubled-quote escape. Its text
			// is not compared with the keywords, so it is an IDENTIFIER even when its content
			// looks like a keyword.
			while ( true )
			{
				_scan_posn++;
				if ( _scan_posn >= _sql_length )		// unclosed identifier--fail
				{
					_token = ERROR;
					break;
				}

				oneChar = _sql.charAt( _scan_posn );
				if ( oneChar == '"' )
				{
					_scan_posn++;

					// fail when a single quote follows the closing quote
					if ( ( _scan_posn < _sql_length ) && ( _sql.charAt( _scan_posn ) == '\'' ) ) { return false; }
					break;
				}
			}
		}
		else if ( Character.isDigit( oneChar ) )
		{
			// could be a decimal or a raw number

			boolean	isNumber = true;
			boolean	checkForDot = false;
			boolean	foundDot = false;

			_token = NUMBER;

			// The loop runs over digits and a single '.'. For "12.5e3", it reads 1 and 2, switches
			// to DECIMAL at the dot, reads 5, and stops at 'e', which the exponent check below
			// then reads.
			while ( isNumber || checkForDot )
			{
				_scan_posn++;
				if ( _scan_posn >= _sql_length ) { break; }

				oneChar = _sql.charAt( _scan_posn );
				isNumber = Character.isDigit( oneChar );
				checkForDot = ( oneChar == '.' );

				if ( checkForDot )
				{
					// A second dot stops the number before it. "1.2.3" scans as DECIMAL "1.2",
					// then ".3" as another DECIMAL.
					if ( foundDot ) { break; }

					foundDot = true;
					_token = DECIMAL;
				}
			}

			// oneChar holds the character that stopped the scan, unless the string ended, so the
			// exponent check sees the character that follows the number.
			checkExponent = true;
		}
		else if ( oneChar == '.' )
		{
			// a decimal starting with '.', or a lone dot

			do
			{
				_scan_posn++;
				if ( _scan_posn >= _sql_length ) { break; }

				oneChar = _sql.charAt( _scan_posn );
			} while ( Character.isDigit( oneChar ) );

			// At least one digit after the dot makes it a number: ".5" is DECIMAL, while a lone
			// "." is DOT.
			if ( _scan_posn > _token_start + 1 )
			{
				checkExponent = true;
				_token = DECIMAL;
			}
			else { _token = DOT; }
		}
		else
		{
			// an operator

			// there is a possibility of an ambiguity in that (say) '||' is a longer prefix of
			// '|'. So the two-character operators are listed first

			_scan_posn++;
			
			// At the end of the string, nextChar is 0, which matches no operator's second
			// character.
			char nextChar = ( _scan_posn >= _sql_length ) ? (char) 0 : _sql.charAt( _scan_posn );

			boolean errorFound = true;

			punctuation:
			{
				// The first matching entry wins, so each two-character operator is listed before
				// its one-character prefix. For "<>", the scan rejects "<=" at index 12 and
				// matches "<>" at 14. A lone '!' matches no entry.
				for ( int op_idx = 0; op_idx < _operator.length; op_idx++ )
				{
					String operator = _operator[ op_idx ];
	
					if ( oneChar == operator.charAt( 0 ) )
					{
						if ( operator.length() == 1 )
						{
							_token = FIRSTOP + op_idx;
							errorFound = false;
							break punctuation;
						}
						else
						{
							if ( nextChar == operator.charAt( 1 ) )
							{
								_scan_posn++;
								_token = FIRSTOP + op_idx;
								errorFound = false;
								break punctuation;
							}
						}
					}
				}
			}

			// Unknown characters such as '#', '_' or a lone '!' stop the scan with false.
			if ( errorFound ) { _token = ERROR; return false; }
		}

		// see if that is a number followed by an exponent
		
		if ( checkExponent && ( ( oneChar == 'e' ) || ( oneChar == 'E' ) ) )
		{
			// After a number, an 'e' or 'E' starts an exponent that needs an optional sign and at
			// least one digit. "1e5" and "2.5E-3" give EXPONENT. "1e" at the end, "2e+" and
			// "12east" make the scan return false.
			boolean	foundExpDigit = false;

			_scan_posn++;
			if ( _scan_posn >= _sql_length ) { return false; }

			oneChar = _sql.charAt( _scan_posn );
			if ( ( oneChar == '-' ) || ( oneChar == '+' ) )
			{
				_scan_posn++;
				if ( _scan_posn >= _sql_length ) { return false; }

				oneChar = _sql.charAt( _scan_posn );
			}

			// skip over the digits in the exponent
			
			while ( Character.isDigit( oneChar ) )
			{
				foundExpDigit = true;
				_scan_posn++;
				if ( _scan_posn >= _sql_length ) { break; }

				oneChar = _sql.charAt( _scan_posn );
			}

			// a float or double needs at least one digit in the exponent
			
			if ( !foundExpDigit ) { return false; }

			_token = EXPONENT;
		}

		return true;
	}

	// method to return the next token, looking for dual tokens that are sequential keywords
	
	private	static	final	boolean	lexGetToken()
	{
		// Returns the next token, joining it with the following word where the two form a
		// compound: CURRENT DATE/TIME/TIMESTAMP, IS [NOT] FALSE/NULL/TRUE/UNKNOWN, NOT
		// BETWEEN/EXISTS/IN/LIKE, or a :host variable. A false from any scan step is returned at
		// once.
		boolean	result;
		int		startPosn;

		result = lexGetNextToken();

		if ( result )
		{
			// This position is just after the first token. Restoring it when no compound is found
			// makes the looked-ahead token scan again on the next call.
			startPosn = _scan_posn;
			switch ( _token )
			{
				case KW_CURRENT:
					{
						// look for CURRENT [DATE | TIME | TIMESTAMP]
						
						result = lexGetNextToken();
						if ( !result ) { return result; }

						switch( _token )
						{
							case KW_DATE:		_token = KW_CURRENT_DATE; return result;
							case KW_TIME:		_token = KW_CURRENT_TIME; return result;
							case KW_TIMESTAMP:	_token = KW_CURRENT_TIMESTAMP; return result;

							// "CURRENT x" stays KW_CURRENT, and x is read next.
							default: _token = KW_CURRENT; break;
						}
					} break;

				case KW_IS:
					{
						// look for IS [NOT] {FALSE | NULL | TRUE | UNKNOWN}

						result = lexGetNextToken();
						if ( !result ) { return result; }

						switch( _token )
						{
							case KW_FALSE:		_token = KW_IS_FALSE; return result;
							case KW_NULL:		_token = KW_IS_NULL; return result;
							case KW_TRUE:		_token = KW_IS_TRUE; return result;
							case KW_UNKNOWN:	_token = KW_IS_UNKNOWN; return result;
							case KW_NOT:
								{
									result = lexGetNextToken();
									if ( !result ) { return result; }

									switch( _token )
									{
										case KW_FALSE:		_token = KW_IS_NOT_FALSE; return result;
										case KW_NULL:		_token = KW_IS_NOT_NULL; return result;
										case KW_TRUE:		_token = KW_IS_NOT_TRUE; return result;
										case KW_UNKNOWN:	_token = KW_IS_NOT_UNKNOWN; return result;

										// "IS NOT x" stays KW_IS, with the position reset to just
										// after IS, so NOT is read again next.
										default: _token = KW_IS; break;
									}
								} break;

							default: _token = KW_IS; break;
						}
					} break;

				case KW_NOT:
					{
						// look for NOT [BETWEEN | EXISTS | IN | LIKE]
						
						result = lexGetNextToken();
						if ( !result ) { return result; }

						switch( _token )
						{
							case KW_BETWEEN:	_token = KW_NOT_BETWEEN; return result;
							case KW_EXISTS:		_token = KW_NOT_EXISTS; return result;
							case KW_IN:			_token = KW_NOT_IN; return result;
							case KW_LIKE:		_token = KW_NOT_LIKE; return result;

							// NOT followed by anything other than BETWEEN, EXISTS, IN or LIKE
							// stays KW_NOT, as used for prefix negation in parseExprAnd.
							default: _token = KW_NOT; break;
						}
					} break;

				case COLON: 
					{
						// look for a host variable :name [:indicator]
						
						result = lexGetNextToken();
						if ( !result ) { return result; }

						if ( _token == IDENTIFIER )
						{
							// namePosn is just after the variable name. Returning to it drops a
							// lookahead that did not complete ":name:indicator".
							int namePosn = _scan_posn;

							result = lexGetNextToken();
							if ( !result ) { return result; }

							if ( _token == COLON )
							{
								result = lexGetNextToken();
								if ( !result ) { return result; }

								// ":v:ind" and ":v :ind" are consumed whole. With ":v:1", the
								// second ':' is read again as COLON.
								if ( _token != IDENTIFIER ) { _scan_posn = namePosn; }
							}
							else { _scan_posn = namePosn; }

							// A host variable is reported as QUESTION, so parseExprAtomic treats
							// it like a '?' parameter.
							_token = QUESTION;
							return result;
						}

						// A ':' not followed by an identifier stays COLON, and the position
						// returns to just after it.
						_token = COLON;
					} break;

				default:
					return result;
			}

			// no dual token: continue after the first one
			_scan_posn = startPosn;
		}

		return result;
	}

	// parse a data type

	private	static	final	boolean	parseDataType()
	{
		// The type keyword is saved and consumed before it is checked, so on return the token
		// after the type and its options is current. An unknown type is still consumed and returns
		// false.
		int token = _token;

		if ( !lexGetToken() ) { return false; }

		switch ( token )
		{
			// Fixed types take no options. In "int(4)", the '(' stays current and the caller's
			// check for ')' or ',' fails.
			case KW_BIGINT:
			case KW_BIT:
			case KW_DATE:
			case KW_DATETIME:
			case KW_INT:
			case KW_INTEGER:
			case KW_REAL:
			case KW_SMALLINT:
			case KW_TIME:
			case KW_TIMESTAMP:
			case KW_TINYINT:
				return true;

			// VARYING is accepted only after CHARACTER; the CHAR case does not check for it.
			case KW_CHARACTER:
				// CHARACTER VARYING
				if ( _token == KW_VARYING && !lexGetToken() ) { return false; }
				// fall through

				// variable-width data types of form TYPE(length) 

			case KW_BINARY:
			case KW_CHAR:
			case KW_FLOAT:
			case KW_VARBINARY:
			case KW_VARCHAR:
				{
					// The length must be an integer literal: "varchar(20)" passes, but
					// "varchar(1.5)" fails because 1.5 is a DECIMAL token.
					if ( _token == LPAREN )
					{
						if ( !( lexGetToken() && _token == NUMBER && lexGetToken() && _token == RPAREN && lexGetToken() ) ) { return false; }
					}
				} return true;

				// variable-width data types of form TYPE(precision) and TYPE(precision, scale) 

			case KW_DEC:
			case KW_DECIMAL:
			case KW_NUMERIC:
				{
					// Precision with an optional scale: "decimal(10)" and "decimal(10,2)" pass.
					if ( _token == LPAREN )
					{
						if ( !( lexGetToken() && _token == NUMBER && lexGetToken() ) ) { return false; }

						if ( _token == COMMA )
						{
							if ( !( lexGetToken() && _token == NUMBER && lexGetToken() ) ) { return false; }
						}

						if ( !( _token == RPAREN && lexGetToken() ) ) { return false; }
					}
				} return true;

			case KW_DOUBLE:
				// DOUBLE [PRECISION]
				if ( _token == KW_PRECISION && !lexGetToken() ) { return false; }
				return true;
				
			case KW_UNSIGNED:
				{
					// UNSIGNED must be followed by an integer type, as in "unsigned int".
					// "unsigned" alone or "unsigned real" returns false.
					switch ( _token )
					{
						case KW_BIGINT:
						case KW_INT:
						case KW_INTEGER:
						case KW_SMALLINT:
						case KW_TINYINT:
							return lexGetToken();

						default: return false;
					}
				}

			default:
				return false;
		}
	}


}
