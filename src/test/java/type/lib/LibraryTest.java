/*
 * Checks the type.lib classes by their visible results: arithmetic and reduction, text forms,
 * equality as a HashSet sees it, and limits on cards, portfolios and stock. The toolBox test
 * compiles a small app into the temporary folder and runs it through ToolBox.launch. The last test
 * drives Check.sameAs through an anonymous subclass.
 */
package type.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import type.lang.IO;
import type.lang.UniReader;
import type.or.Check;
import type.util.PrintStream2;
import type.util.Scanner;

public class LibraryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fractions()
	{
		Fraction f = new Fraction(7, 3);
		// 7/3 + 1/6 = 15/6, which shows reduced as 5/2. Dividing by -5/4 gives -20/10, reduced to
		// -2/1 with the sign on the numerator.
		f.add(new Fraction(1, 6));
		assertEquals("5/2", f.toString());
		assertEquals("\"2 1/2\"", f.toProperString());
		f.divide(new Fraction(-5, 4));
		assertEquals("-2/1", f.toString());
		f.pow(3);
		assertEquals(new Fraction(-8, 1), f);
		assertTrue(new Fraction(1, 3).compareTo(new Fraction(1, 2)) < 0);
		// The set can find 0/3 only if it equals 0/5 and hashes alike.
		assertTrue(new HashSet<Fraction>(List.of(new Fraction(0, 5))).contains(new Fraction(0, 3)));

		FractionNS g = new FractionNS(2, 4);
		// 2/4 times 4/3 reads back as 2/3, yet equals with another 2/3 is false, unlike Fraction
		// above.
		g.multiply(new FractionNS(4, 3));
		assertEquals("2/3", g.getNumerator() + "/" + g.getDenominator());
		assertFalse(g.equals(new FractionNS(2, 3)));
	}

	@Test
	public void mixedNumbersAndMoney()
	{
		// The -1 comes out as a separate "- " before the whole part and the fraction.
		assertEquals("- 2 1/3", new MixedNumber(-1, 2, 1, 3).toString());
		// 1234.567 rounds to 57 cents and -12.345 to 35, and a negative amount is shown as
		// "(minus)" before the positive figure.
		assertEquals("$1,234 dollars and 57 cents.", new Money(1234.567).toString());
		assertEquals("(minus) $12 dollars and 35 cents.", new Money(-12.345).toString());
		assertTrue(new Money(3.10).resembles(new Money(9.24)));
		assertFalse(new Money(3.24).resembles(new Money(3.30)));
	}

	@Test
	public void equationRoots()
	{
		// -x² + 3x - 2 has roots 1 and 2, numbered from the smaller. All-zero coefficients give -1
		// roots, and x² + 1 gives none.
		Equation e = new Equation(-1, 3, -2);
		assertEquals(2, e.getRootCount());
		assertEquals(1.0, e.getRoot(1), 1e-9);
		assertEquals(2.0, e.getRoot(2), 1e-9);
		assertEquals(-1, new Equation(0, 0, 0).getRootCount());
		assertEquals(0, new Equation(1, 0, 1).getRootCount());
		// 2, -6, 4 is twice 1, -3, 2, so the two equations are equal and hash alike.
		assertTrue(new HashSet<Equation>(List.of(new Equation(2, -6, 4))).contains(new Equation(1, -3, 2)));
	}

	@Test
	public void creditCards()
	{
		CreditCard card = new CreditCard(123456, "Anna", 500);
		// The number is the account zero-padded to six digits, a dash and one more digit, so 42
		// gives 000042-3.
		assertEquals("123456-6", card.getNumber());
		assertEquals("000042-3", new CreditCard(42, "Anna").getNumber());
		// Charging exactly the 500 limit succeeds; one more cent then fails.
		assertTrue(card.charge(500));
		assertFalse(card.charge(0.01));
		// 500 - 100.5 leaves 399.50, which toString prints with two decimals.
		card.pay(100.5);
		assertEquals("CARD [NO=123456-6, BALANCE=399.50]", card.toString());
		Date issued = new GregorianCalendar(2020, Calendar.MARCH, 1).getTime();
		// Expiry falls two years after the given issue date.
		assertEquals(new GregorianCalendar(2022, Calendar.MARCH, 1).getTime(), new CreditCard(9, "Anna", 100, issued).getExpiryDate());

		RewardCard reward = new RewardCard(7, "Bill");
		reward.charge(59.99);
		assertEquals(2, reward.getPointBalance());
		assertEquals("RWRD [NO=000007-2, BALANCE=59.99, POINTS=2]", reward.toString());

		GlobalCredit gc = GlobalCredit.getRandom();
		// The random registry holds a card numbered 123456-6, so another card with that number is
		// refused.
		assertNotNull(gc.get("123456-6"));
		assertFalse(gc.add(new CreditCard(123456, "Other")));
	}

	@Test
	public void fakeAndSimulatedStocks()
	{
		Stock fake = new Stock("hr.c");
		// The symbol is upper-cased, and this one has a fixed name and a price of 3.03. A symbol
		// with a leading dot gets a name spelled from its letters, and StockNS knows no ".A1".
		assertEquals("HR.C CCOMP CORP", fake.toString());
		assertEquals(3.03, fake.getPrice(), 0);
		Stock sim = new Stock(".AB");
		assertEquals("ALPHA of BRAVO Company", sim.getName());
		assertTrue(sim.getPrice() > 0);
		assertEquals("No such stock!", new StockNS(".A1").toString());

		Portfolio p = new Portfolio("Mine", 2);
		assertTrue(p.add(new Investment(fake, 10, 3.0)));
		assertTrue(p.add(Investment.getRandom()));
		// The portfolio holds at most 2, so the third add fails.
		assertFalse(p.add(new Investment(sim, 1, 1)));
		assertEquals("HR.C CCOMP CORP QTY=10 BV=3.0", p.get(0).toString());
		// A 5-share investment in the same stock at 3.0 matches the 10-share one, so quantity is
		// not part of equality.
		assertTrue(new HashSet<Investment>(List.of(p.get(0))).contains(new Investment(fake, 5, 3.0)));
	}

	@Test
	public void inventoryAndContacts()
	{
		Item item = new Item("A1", "Apple", 2.5);
		// Buying 3 for 30 and 1 for 14 gives 4 in stock at 44/4 = 11.0 each. Selling 3 at 2.5
		// leaves 1 and makes 7.5, so 2 more cannot be sold.
		item.purchase(3, 30);
		item.purchase(1, 14);
		assertTrue(item.sell(3));
		assertFalse(item.sell(2));
		assertEquals(1, item.getStock());
		assertEquals(11.0, item.getUnitCost(), 1e-9);
		assertEquals(7.5, item.getSales(), 1e-9);

		Fresh milk = new Fresh("M1", "Milk", 3, new Date(0));
		assertEquals("Fresh Item# M1 Milk", milk.toString());

		Map<Item, Double> catalog = new HashMap<Item, Double>();
		catalog.put(item, 2.0);
		Supplier s1 = new Supplier("Acme", "1 Main St", catalog);
		Supplier s2 = new Supplier("Best", "2 Main St");
		// Contact numbers come from one counter, so the second supplier's number is one higher and
		// is the last issued.
		assertEquals(s1.getNumber() + 1, s2.getNumber());
		assertEquals(s2.getNumber(), Contact.getLastContactNumber());
		// the catalogue finds an item by its number alone
		assertEquals(2.0, s1.getCatalog().get(new Item("A1", "Other", 9)), 0);
		assertTrue(new Trx(new Date(0), "PUR", "R1", s1, item, 3, 6.0).toString().startsWith("TRX code=PUR, date="));
	}

	@Test
	public void students()
	{
		Student st = new Student("123456789", "Ann");
		assertTrue(st.setCourseGrade("1020", "a"));
		assertTrue(st.setCourseGrade("3311", "B"));
		// A course number containing a letter is rejected, while the lowercase grade "a" was
		// accepted.
		assertFalse(st.setCourseGrade("33x1", "B"));
		assertEquals(4.5, st.getGpa(), 1e-9);
		assertEquals("1020", st.iterator().next());

		CEstudent ce = new CEstudent("Cy");
		assertTrue(ce.getID(), ce.getID().matches("200106\\d{3}"));
		assertEquals("CEstudent: Cy", ce.toString());
		assertTrue(new SEstudent("Sy").getID().startsWith("200107"));
		assertTrue(new ITstudent("Ty").getID().startsWith("200105"));

		// every kind of random student, the CE one among them, can be made
		boolean ce2 = false;
		for(int i=0; i<200; i++)
			ce2 |= Student.getRandom() instanceof CEstudent;
		assertTrue(ce2);
	}

	@Test
	public void rectangle()
	{
		Rectangle r = new Rectangle(3, 4);
		assertEquals(12, r.getArea());
		assertEquals(14, r.getCircumference());
		// A 3-4-5 triangle, so the diagonal is 5.
		assertEquals(5.0, r.getDiagonal(), 1e-9);
	}

	@Test
	public void toolBox() throws Exception
	{
		File app = tmp.newFile("Twice.java");
		Files.writeString(app.toPath(), "public class Twice { public static void main(String[] a) {"
				+ " java.util.Scanner in = new java.util.Scanner(System.in);"
				+ " System.out.println(2 * in.nextInt()); } }");
		// Without -d, javac puts Twice.class beside the source, and launch is given that path
		// without ".java".
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, app.getPath()));
		String dir = tmp.getRoot().getPath();
		// launch returns what the app printed, ending in the platform line separator. Too little
		// input or an unread extra line makes it throw with the messages below.
		assertEquals("42" + System.lineSeparator(), ToolBox.launch(dir + "/Twice", "21\n"));
		assertEquals("The app demanded more input than you supplied!", messageOf(() -> ToolBox.launch(dir + "/Twice", "")));
		assertEquals("The app consumed less input than you supplied!", messageOf(() -> ToolBox.launch(dir + "/Twice", "1\n2\n")));

		assertEquals("***", ToolBox.repeat(3, '*'));
		assertEquals(644.30, ToolBox.mortgagePayment(100000, 6, 25), 0.01);
		assertEquals(22.96, ToolBox.getBMI(160, "5'10"), 0.01);
		assertEquals(120.0, ToolBox.factorial(5), 0);
		assertEquals("Invalid parameters!", messageOf(() -> ToolBox.getBMI(160, "5'12")));
	}

	// The message of the RuntimeException that the call throws
	private static String messageOf(Runnable call)
	{
		try
		{
			call.run();
			// A call that does not throw yields null, which then fails the equals check.
			return null;
		}
		catch(RuntimeException e)
		{
			return e.getMessage();
		}
	}

	@Test
	public void printfAndScanner()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream2 out = new PrintStream2(bytes, true);
		out.printf("%05d", 42);
		out.printf("%,10.2f", 1234.567);
		out.printf("%d", 7);
		out.printf("%05d", -42);
		out.printf("%08.2f", -3.14159);
		out.printf("%5d", -42);
		// The six outputs run together: "00042", "  1,234.57", "7", "-0042", "-0003.14" and "
		// -42". With the 0 flag, the sign goes before the zeros and counts in the width.
		assertEquals("00042  1,234.577-0042-0003.14  -42", bytes.toString());

		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try
		{
			Scanner sc = new Scanner(new ByteArrayInputStream("12 3.5 true x\nrest of line\n".getBytes()));
			assertEquals(12, sc.nextInt());
			assertEquals(3.5, sc.nextDouble(), 0);
			assertTrue(sc.nextBoolean());
			assertEquals('x', sc.nextChar());
			// The asserts show nextChar does not skip whitespace: this call takes the line break
			// after x, so nextLine returns the next line whole.
			sc.nextChar();
			assertEquals("rest of line", sc.nextLine());
		}
		finally
		{
			System.setIn(in);
		}
	}

	@Test
	public void oracleComparesLineByLine()
	{
		Check check = new Check()
		{
			public String getInput() { return ""; }
			public int countSemiColon() { return 0; }
			public int getTestCount() { return 0; }
		};
		// Blank lines are ignored. The message below shows the first argument is the expected text
		// and the second is the app's.
		assertTrue(check.sameAs("a\n\nb\n", "a\nb"));
		assertFalse(check.sameAs("a\nb", "a"));
		assertEquals("! Specifically, your app produced 1 output lines instead of 2.\n", check.getMsg());
		assertFalse(check.sameAs("a\nabc", "a\nabd"));
		// "abc" and "abd" first differ at index 2, so after the 12-character "  Your App: " label
		// the caret at column 14 sits under the d.
		assertTrue(check.getMsg(), check.getMsg().endsWith("Your App: abd\n" + IO.repeat(14, ' ') + "^"));
	}
}
