import java.io.IOException;
import java.io.Reader;

/**
 * Reads text from a character-input stream, buffering characters so as to
 * provide for the efficient reading of lines.
 *
 * <p> A <code>BufferedReader</code> should wrap an
 * <code>InputStreamReader</code>, for example:
 *
 * <pre>
 * BufferedReader in
 *   = new BufferedReader(new InputStreamReader(System.in));
 * </pre>
 */
public class BufferedReader {

    /** The underlying Reader */
    private final Reader reader;

    /** Buffer for the characters read from the reader */
    private final char[] buffer;

    /** Number of characters actually in the buffer */
    private int bufferLength;

    /** Current buffer position */
    private int bufferPosition;

    /** Set if the last character was a carriage return; used to handle
     CR+LF combinations */
    private boolean lastCharWasCarriageReturn = false;

    /**
     * Creates a buffering character-input stream that uses a default-sized
     * input buffer.
     *
     * @param in A Reader
     */
    public BufferedReader(Reader in) {
        this.reader = in;
        // The buffer holds 1024 characters; longer lines are built up across several reloads.
        buffer = new char[1024];
        bufferPosition = 0;
    }

    /*
     * Read a line of text.
     *
     * @return     A String containing the contents of the line, not including
     *             any line-termination characters, or null if the end of the
     *             stream has been reached
     *
     * @throws  IOException  If an I/O error occurs
     */
    public String readLine()
    throws IOException
    {
        StringBuffer sb = null;
        for (;;) {
            // If buffer is empty, reload it
            if (bufferPosition >= bufferLength) {
                bufferLength = reader.read(buffer, 0, buffer.length);
                // The reader returns -1 at end of stream; a read of 0 is also treated as the end
                // here.
                if (bufferLength <= 0) {
                    // Buffer empty ==> end of stream reached.
                    // Return a string if we have one, otherwise null. A builder that is still
                    // empty here took only the LF of a last line's CR+LF, so that is no line.
                    return (sb == null || sb.length() == 0) ? null : sb.toString();
                }
                bufferPosition = 0;
            }
            // The builder is created only once data exists, so reaching the end with nothing read
            // returns null rather than "".
            if (sb == null) {
                sb = new StringBuffer();
            }

            // Append buffer contents to sb, looking for a line ending.
            while (bufferPosition < bufferLength) {
                char c = buffer[bufferPosition++];
                // CR ends the line at once. The flag lets a following LF be skipped even when it
                // arrives in the next call or the next buffer load; "a\r\nb" reads as "a" then
                // "b".
                if (c == '\r') { // Is this CR?
                    // Regardless whether this is CR or CR+LF, set the flag
                    lastCharWasCarriageReturn = true;
                    // ...and return the line
                    return sb.toString();
                } else if (c == '\n') {
                    // CR followed by LF?
                    if (lastCharWasCarriageReturn) {
                        // ...then ignore this LF, and reset the flag
                        lastCharWasCarriageReturn = false;
                        continue;

                    } else { // It's a raw LF ==> Normal case. Return the line
                        // An empty line comes back as "", not null.
                        return sb.toString();
                    }
                } else { // It's a regular char
                    lastCharWasCarriageReturn = false;
                    sb.append(c);
                }
            }
        }
    }

    /**
     * Closes the stream
     */
    public void close()
    throws IOException
    {
        reader.close();
    }
}
