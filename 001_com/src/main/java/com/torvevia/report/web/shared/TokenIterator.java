package com.torvevia.report.web.shared;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class TokenIterator implements Enumeration
{
	private String str;
	private int currentPosition = 0;
	private int maxPosition;
	private String delimiter;
	
	/**
	 * Constructs a string tokenizer for the specified
	 * string. Repeated delimiters are treated as one.
	 *
	 * @param   str   a string to be parsed.
	 * @param   delim   the delimiter string.
	 *
	 * @exception NullPointerException if str is <CODE>null</CODE>
	 */
		 
	public TokenIterator(String str, String delim) {
		this.str = str;
		maxPosition = str.length();
		delimiter = delim;
	}
	
	/**
	 * Calculates the number of times that this tokenizer's
	 * <code>nextToken</code> method can be called before it
	 * generates an exception. The current position is not advanced.
	 *
	 * @return  the number of tokens remaining in the string using the
	 *          delimiter passed in upon construction.
	 */
	public int countTokens() {
		int count = 0;
		int currpos = currentPosition;

		// Position of the delimiter in the string
	    int delim = -1;

		while (currpos < maxPosition) 
		{
	    	// Skip over delimiters at the current position
	    	for (; currpos < maxPosition; currpos += delimiter.length()) {
	    		delim = str.indexOf(delimiter, currpos);

				if (delim != currpos) {
					break;
				}
	    	}
			    	
			if (currpos >= maxPosition) {
				break;
			}	
			
	    	// search for the next occurence of the delimiter from	the current position.
	    	delim = str.indexOf(delimiter, currpos);
	    	
	    	if ( delim > currpos ) {
	    		// found a delimiter, so mark how far we are
	    		currpos = delim;
	    	} else {
	    		// no new delimiter found, so skip past the string
	    		currpos = maxPosition;
	    	}
	    	
	    	count++;    
		}
		return count;
	}

	/**
	 * Tests if there are more tokens available from this tokenizer's string.
	 * If this method returns <tt>true</tt>, then a subsequent call to
	 * <tt>nextToken</tt> with no argument will successfully return a token.
	 */
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	/**
	 * Tests if there are more tokens available from this tokenizer's string.
	 * If this method returns <tt>true</tt>, then a subsequent call to
	 * <tt>nextToken</tt> with no argument will successfully return a token.
	 */
	public boolean hasMoreTokens() {
		skipDelimiters();
		return (currentPosition < maxPosition);
	}
	
	/**
	 * Returns the same value as the <code>nextToken</code> method,
	 * except that its declared return value is <code>Object</code> rather than
	 * <code>String</code>.
	 *
	 * @return     the next token from this string tokenizer.
	 * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
	 */	
	public Object nextElement() {
		return nextToken();
	}
	
	/**
	 * Returns the next token from this string tokenizer.
	 *
	 * @exception  NoSuchElementException  if there are no more tokens in this
	 *               tokenizer's string.
	 */
	public String nextToken() {
		// Skip over any delimiters
		skipDelimiters();

		// Check if we're at the end of the string
		if (currentPosition >= maxPosition)
			throw new NoSuchElementException();

		// String representation of the token
		String token = null;
		
		int delim = str.indexOf(delimiter, currentPosition);
		
		if ( delim > currentPosition ) {
			token = str.substring(currentPosition, delim);
		}
		else	{
			token = str.substring(currentPosition, maxPosition);
		}
		
		currentPosition += token.length();
		
		// Return the string representation of the token
		return token;
	}
	
	/**
	 * Skips over any delimiters
	 */
	private void skipDelimiters()	{
		while (currentPosition < maxPosition) 
		{
	    	int delim = str.indexOf(delimiter, currentPosition);
	    	
			if (delim != currentPosition) {
				break;
			}
			
		    currentPosition += delimiter.length();
		}
	}
}
