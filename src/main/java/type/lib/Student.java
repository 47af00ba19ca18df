package type.lib;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;

import type.lang.IO;

/**
 * record holds one five-character entry per course: a four-digit code followed by one uppercase
 * grade, e.g. "1020A3311B".
 */
public class Student implements Serializable, Iterable<String>
// This class is used to represent a student in the CSE stream. Each instance keeps the student's name and ID({@link #getName()}, {@link #getID()}), and stores a record of the courses taken ({@link #getCourseGrade(String)}, {@link #iterator()}) and the corresponding grades obtained ({@link #setCourseGrade(String, String)}).
{
	// Create a student with a specified ID and name. The ID must be 9 digits.
	public Student(String id, String name)
	{
		// The ID must be exactly nine characters, each a decimal digit.
		ToolBox.crash( !isDigit(id) || id.length() != 9, "Invalid ID!");
		this.id = id;
		this.name = name;
		record = "";
		IO.format("Student", "1user0");
	}

	// Get the unique ID of this student as a string
	public String getID()
	{
		return id;
	}

	// Get the name of the student
	// Could be null if not available
	public String getName()
	{
		return name;
    
	}

	// Get the grade obtained in the given CourseCode.
	// The code must be 4 digits.
	// The grade is returned as uppercase {A-B-C-D-E-F}.
	// Returns null if not set.
	public String getCourseGrade(String course)
	{
		int pos = record.indexOf(course);
		String grade = null;
    
		if( pos != -1 )
			grade = record.substring(pos + 4,pos + 5);  // code followed by grade, char
		
		return grade;
	}

	// Used to obtain the list of course codes for which the student has a grade.
	// Returns the course code as a string or null if none.
	// Should be used in loops as follows: {String a=first(); while(a!=null){ use_this(a); a=next();} }
	// Don't use nested loops, since all calls share the same position.
	@Deprecated
	public String getFirstCourse()
	{
		if( record.length() == 0 )
			return null;
		else
		{
			// start is one field per student, so any two walks through first/next move the same
			// shared position.
			start = 0;
      		return getNextCourse();
		}
	}
	
	@Deprecated
	public String getNextCourse()
	{
		String next = null;
		
		if( start < record.length() )
		{
			next = record.substring(start,start + 4);  // start code
			start += 5; //next code(5) after code followed by grade char
		}
		
		return next;
	}
	
	public Iterator<String> iterator()
  {
    
    Iterator<String> iterator = new Iterator<String>()
    {
      // Each iterator keeps its own position, so several iterators can run side by side, unlike
      // first/next.
      private int start=0;
      public void remove(){throw new UnsupportedOperationException();}
      
      public String next()
      {
        // Past the last entry, next throws rather than returning null.
        if( start >= record.length() )
          throw new NoSuchElementException();
        String next = record.substring(start,start + 4);  // start code
        start += 5; //next code(5) after code followed by grade char
        return next;
      }
      
      public boolean hasNext()
      {
        return start < record.length()? true : false;
      }
    }; // end iterator
    
    return iterator;
    
  }

	// Set the grade obtained by this student in the given course.
	// The course code must be 4 digits and the grade must by a key from the set {A-B-C-D-E-F|a-b-c-d-e-f}
	// Overwrites a grade for the course if it already exists.
	// Returns true if the given grade is accepted false otw.
	public boolean setCourseGrade(String course, String grade)
	{
    // Make lower case letter uppercase
		grade = grade.toUpperCase();
    
		// Check validity of course and grade and add/overwrite if are OK
		boolean ok = (course.length() == 4);
		// The grade was upper-cased above, so only the A-F part of GRADES can match and stored
		// grades are always uppercase.
		ok = ok && (grade.length() == 1);
    // grade should have one char  
		ok = ok && GRADES.indexOf(grade) != -1; 
    // grade should be one of "ABCDEFabcdef"
    ok = ok && isDigit(course);
  
    if( ok )
		{
			int old = record.indexOf(course);
			if( old != -1 )  // If course exists in the record overwrite the grade
			{
				// Only the grade character at old+4 is replaced, so "1020A" set with "1020","b"
				// becomes "1020B" and the entry count stays the same.
				record = record.substring(0, old + 4) + grade + record.substring(old + 4 + 1);
			}
			else // otw concat the course or grade at the end of string
			{
				record = record + course + grade;
			}
		}

		return ok;
	}

	// Equals
	public boolean equals(Object other)
	{
		boolean result = false;
		// Equality uses the ID only; names and grades are ignored, and hashCode uses the same ID
		// so the two agree.
		if( other != null && other.getClass() == getClass() )
		{
			Student otherS = (Student) other;
			result = getID().equals(otherS.getID());
		}
		
		return result;
    
	}
	
	public int hashCode()
	{
		return id.hashCode();
    
	}
	
	// Computes and return the Grade Point Average of the student based on the record of courses and the grades obtained
	// Computed by averaging the grades obtained (A counts 5, F counts 0)
	public double getGpa()
	{
		double gpa = 0.0;
		int count = 0;
    
		// Grades sit at 4, 9, 14 and so on; "1020A3311B" is read at 4 and 9. Negating compareTo
		// with "F" scores A=5, B=4 down to F=0, so A and B average 4.5. With no courses count is 0
		// and the result is NaN.
		for(int pos = 4; pos <= record.length(); pos += 5) // position of each grade char
		{
			gpa -= record.substring(pos,pos+1).compareTo("F");
			count++;			
		}

		return gpa / count;
	}

	// Returns a readable form of this object
	public String toString()
	{
		return "CSE student: " + name;
	}
	
	private boolean isDigit(String s)
	{
		for (int i = 0; i < s.length(); i++)
			if (DIGITS.indexOf(s.substring(i,i+1)) == -1)
				return false;

		// An empty string returns true; the four-character check on a course code is what rules it
		// out.
		return true;
	}
  
  protected static Random rng = new Random();
  private static Student lastST = null;
  
  public static Student getRandom() //generates a random student 
  {
    return getRandom(false);
  }

  public static Student getRandom(boolean same) //generates a random student, or returns the last one if same is set
  {
    // With same set, the very object from the previous call is returned, not a new student.
    if(same && lastST != null)
      return lastST;
    // A leading "3" plus eight random digits always meets the nine-digit ID rule of the
    // constructor.
    String id = "3";
    for(int i=1; i<9; i++)
      id += DIGITS.charAt(rng.nextInt(10));
    String name = "";
    for(int i=0; i<4; i++)
      name += (char) ('A' + rng.nextInt(26));
    int studentClass = rng.nextInt(5);
    // Values 0 and 1 of 0..4 give a plain Student, two chances in five; each other value picks one
    // subclass.
    if(studentClass < 2)
      lastST = new Student(id,name);
    else if(studentClass == 2)
      lastST = new CEstudent(name);
    else if(studentClass == 3)
      lastST = new SEstudent(name);
    else
      lastST = new ITstudent(name);
    
    
    int courseCount = 1 + rng.nextInt(25);
    for(int i=0; i< courseCount; i++)
    {
      // Codes start with 1 to 4. A repeated code overwrites its grade, so a student may hold fewer
      // than courseCount courses.
      String course = "" + DIGITS.charAt(1 + rng.nextInt(4));
      for(int j=0; j< 3; j++)
        course += DIGITS.charAt(rng.nextInt(10));
      // Only the first six, uppercase, letters of GRADES are drawn.
      String grade = "" + GRADES.charAt(rng.nextInt(6));
      lastST.setCourseGrade(course,grade);
    }
    
    return lastST;
  }
  
  public static void setSeed(long seed) //sets the random seed for the random generator 
  {
    // rng is shared by every getRandom call, so the same seed reproduces the same sequence of
    // students.
    rng.setSeed(seed);
  }
	private String id;
	private String name;
	private String record;
	private static final String DIGITS = "0123456789";
	private static final String GRADES = "ABCDEFabcdef";
	private int start;

  private static final long serialVersionUID = 1L;
}
