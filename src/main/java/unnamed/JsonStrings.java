package unnamed;

import java.io.IOException;

/**
  Helper routines for dealing with JSON strings.
 */
class JsonStrings {

  public static final BasicQuoteCheck BASIC_QUOTE_CHECK = new BasicQuoteCheck();
  public static final AlwaysQuoteCheck ALWAYS_QUOTE_CHECK = new AlwaysQuoteCheck();
  public static final NumericQuoteCheck NUMERIC_QUOTE_CHECK = new NumericQuoteCheck();
  public static final StrictEscaper STRICT_ESCAPER = new StrictEscaper();
  public static final SlashEscaper SLASH_ESCAPER = new SlashEscaper();

  /** 
    Returns true if s is exactly one of null, true, false, or NaN.
   */
  public static boolean isLiteral (String s) {

    if (s.length() < 3) return false;

    switch (s.charAt(0)) {
      case 'n': return s.equals("null");
      case 't': return s.equals("true");
      case 'f': return s.equals("false");
      case 'N': return s.equals("NaN");
    }

    return false;
  }

  /**
    Returns true if c is a JSON whitespace character. 
   */
  public static boolean isWhitespace (char c) {
      return (c == '\r' || c == '\n' || c == '\t' || c == ' ');
  }

  /**
    Returns true if c is a JSON structural character or a quote.
   */
  public static boolean isStructural (char c) {
    switch (c) {
        case '{' :
        case '[' : 
        case ',' :  
        case '}' : 
        case ']' :
        case ':' :
        case '\'' :
        case '"' :
          return true;
    }
    return false;
  }

  /**
    Returns true if c is a "simple" control character (BS, FF, \n) that can be 
    escaped using two characters rather than using a UTF escape.
   */
  public static boolean isSimpleControl (char c) {
    return (c == '\b' || c == '\f' || c == '\n');
  }

  /** 
    Returns true if c is a JSON terminator character (}, ], comma or colon).
   */
  public static boolean isTerminator (char c) {

    switch (c) {
      case '}' :
      case ']' :
      case ',' :
      case ':' :
        return true;
    }
    return false;
  }

  /**
    Returns true for several character blocks that we consider "control" characters because
    they are non-printable/non-renderable and have other effects.
   */
  public static boolean isUnicodeControl (char c) 
  {
    if (c >= '\u0000' && c <= '\u001f') return true;  // C0 controls
    if (c >= '\u007f' && c <= '\u009f') return true;  // DEL + C1 controls
    if (c >= '\u2000' && c <= '\u20ff') return true;  // U+2000 to U+20FF
    return false;
  }

  /**
    Interface for classes that produce JSON escaped strings.
   */
  public interface Escaper {
    public void escape (String val, Appendable a);
  }

  /** 
    Escapes a string for embedding within a JSON string. Forward slashes are
    not escaped; control characters are written as \\u escapes.
   */
  static class StrictEscaper implements Escaper {
    private StrictEscaper() {
    }

    /**
      {@inheritDoc}
     */
    @Override
    public void escape (String val, Appendable a) {

      try {

        int len = val.length();
        char ch;

        for (int i=0; i < len; i++) {
          
          ch = val.charAt(i);

          switch (ch) {
            case '\\': a.append("\\\\"); break;
            case '"': a.append("\\\""); break;
            case '\b': a.append("\\b"); break;
            case '\f': a.append("\\f"); break;
            case '\n': a.append("\\n"); break;
            case '\r': a.append("\\r"); break;
            case '\t': a.append("\\t"); break;
            default:
              if (isUnicodeControl(ch)) {
                a.append("\\u");
                a.append("0123456789ABCDEF".charAt((ch >> 12)  & 0x000F));
                a.append("0123456789ABCDEF".charAt((ch >> 8 )  & 0x000F));
                a.append("0123456789ABCDEF".charAt((ch >> 4 )  & 0x000F));
                a.append("0123456789ABCDEF".charAt((ch >> 0)   & 0x000F));
              } else {
                a.append(ch);
              }
            break;
          }
        }
      } catch (IOException ioe) {
        throw new RuntimeException("Impossible Exception");
      }
    }
  }

  /** 
    Like StrictEscaper but escapes forward slashes.
   */
  static class SlashEscaper implements Escaper {
    private SlashEscaper() {
    }

    /**
      {@inheritDoc}
     */
    @Override
    public void escape (String val, Appendable a) {

      try {

        int len = val.length();
        char ch;

        for (int i=0; i < len; i++) {
          
          ch = val.charAt(i);

          switch (ch) {
            case '\\': a.append("\\\\"); break;
            case '/': a.append("\\/"); break;
            case '"': a.append("\\\""); break;
            case '\b': a.append("\\b"); break;
            case '\f': a.append("\\f"); break;
            case '\n': a.append("\\n"); break;
            case '\r': a.append("\\r"); break;
            case '\t': a.append("\\t"); break;
            default:
              if (isUnicodeControl(ch)) {
                a.append("\\u");
                a.append("0123456789ABCDEF".charAt((ch >> 12)  & 0x000F));
                a.append("0123456789ABCDEF".charAt((ch >> 8 )  & 0x000F));
                a.append("0123456789ABCDEF".charAt((ch >> 4 )  & 0x000F));
                a.append("0123456789ABCDEF".charAt((ch >> 0)   & 0x000F));
              } else {
                a.append(ch);
              }
            break;
          }
        }
      } catch (IOException ioe) {
        throw new RuntimeException("Impossible Error");
      }
    }
  }

  /**
    This QuoteCheck is always true  - always quotes.
   */
  static class AlwaysQuoteCheck implements QuoteCheck {
    private AlwaysQuoteCheck() {
    }

    /**
      {@inheritDoc}
     */
    @Override
    public boolean needsQuoting (String str) {
      return true;
    }

  }

  /**
    Quotes strings that are empty, padded, start with a digit or '-', contain
    whitespace, structural or control characters, or are literals.
   */
  static class BasicQuoteCheck implements QuoteCheck {
    private BasicQuoteCheck() {
    }

    @Override
    public boolean needsQuoting (String str) {

      if (str == null) return false;

      int len = str.length();
      if (len == 0) return true;

      if (str.trim() != str) return true;

      char ch = str.charAt(0);
      if (ch >= '0' && ch <= '9') return true;
      if (ch == '-') return true;

      for (int i=0; i < len; i++) {

        ch = str.charAt(i);

        if (isWhitespace(ch)) return true;
        if (isStructural(ch)) return true;
        if (isSimpleControl(ch)) return true;
        if (isUnicodeControl(ch)) return true;
      }

      if (isLiteral(str)) return true;

      return false;
    }
  }

  /**
    A QuoteCheck performs analysis of a candidate string. 
  */
  public interface QuoteCheck {
    public boolean needsQuoting (String str);
  }

  /**
    Quotes only strings that could be misread: those starting with a structural or
    control character, containing a terminator or control character, literals, and
    numbers.
   */
  static class NumericQuoteCheck implements QuoteCheck {
    private NumericQuoteCheck() {
    }

    /*
      Sequential parse of numbers of the form:

      (-)?[0-9]*(.[0-9]*)?((E|e)(+|-)?[0-9]+)?
     */
    @Override
    public boolean needsQuoting (String str) {

      if (str == null) return false;

      int i;
      int len = str.length();
      if (len == 0) return true;

      if (str.trim() != str) return true;

      char ch = str.charAt(0);
      if (isStructural(ch)) return true;
      if (isUnicodeControl(ch)) return true;

      // Terminators and control characters after the first character
      for (i=1; i < len; i++) {

        ch = str.charAt(i);
        if (isTerminator(ch)) return true;
        if (isUnicodeControl(ch)) return true;
      }

      if (isLiteral(str)) return true;

      // Number check
      ch = str.charAt(0);

      if (!(ch >= '0' && ch <= '9') && ch != '-') {
        return false;
      }

      for (i=1; i < len; i++) {
        ch = str.charAt(i);
        if (ch < '0' || ch > '9') break;
      }

      if (i == len) {
        return true;
      }

      // Decimal point is optional
      if (ch == '.') {
        i++;
      }

      for (; i < len; i++) {
        ch = str.charAt(i);
        if (ch < '0' || ch > '9') break;
      }

      if (i == len) {
        return true;
      }

      if (ch == 'E' || ch == 'e') {
        i++;
        if (i == len) {
          return false;
        }
        ch = str.charAt(i);
        if (ch == '+' || ch=='-') {
          i++;
        }
      }

      if (i == len) {
        return false;
      }

      for (; i < len; i++) {
        ch = str.charAt(i);
        if (ch < '0' || ch > '9') break;
      }

      return (i == len);
    }
  }
}
