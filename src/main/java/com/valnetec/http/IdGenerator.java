package com.valnetec.http;

public class IdGenerator 
{
	private static int sequence = 1;
	private static int MAX_ID = 10000;

	// Ids wrap around, staying within 1..MAX_ID.
	public static int nextId() 
	{
		sequence++;
		// The first call returns 3. When sequence is 9999 it returns 10000, and at 10000 it
		// returns 1 again.
		return sequence % MAX_ID + 1;
	}
}
