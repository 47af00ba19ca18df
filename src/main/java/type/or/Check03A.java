/*
 * An oracle exercise. getInput makes random test lines, getTestCount and countSemiColon give fixed
 * figures, and main is the reference solution that reads two longs and prints the fraction and its
 * proper form.
 */
package type.or;

import java.util.Scanner;

import type.lib.Fraction;

/**
 * Exercise 03A: read a numerator and a denominator from one line, then print
 * the fraction they make and its proper form.
 */
public class Check03A extends Check
{
  /**
   * One line holding a numerator and a denominator, each from 1 to 99.
   */
  public String getInput()
  {
    return (1 + rng.nextInt(99)) + " " + (1 + rng.nextInt(99)) + "\n";
  }

  public int getTestCount()
  {
    return 10;
  }

  /**
   * The figure that Tester prints for this file.
   */
  public int countSemiColon()
  {
    return 11;
  }

  /**
   * main is an instance method here; TesterTest expects the lab file to declare it public static.
   */
  public void main(String[] args)
  {
    Scanner input = new Scanner(System.in);
    System.out.println("Enter a numerator and a denominator:");
    long numerator = input.nextLong();
    long denominator = input.nextLong();
    Fraction fraction = new Fraction(numerator, denominator);
    System.out.println(fraction + " is " + fraction.toProperString());
  }
}
