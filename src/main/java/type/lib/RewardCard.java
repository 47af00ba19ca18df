package type.lib;

import type.lang.IO;

/**
 * This class provides the structure for a credit card which also carries a
 * number of reward points for its owner. Each time the card is charged, a
 * number of reward points is added to the total number of reward points of the
 * customer (owner of the card). This class extends the {@code CreditCard} class
 * by adding few extra data members and methods that relate to the reward
 * points.
 */
public class RewardCard extends CreditCard {
   /**
    * Default value for the maximum limit allowed for purchases for this credit
    * card. If instantiated without assigning a limit this value would be
    * assigned.
    **/

   public static final double DEFAULT_LIMIT = 5000.00;

   /**
    * Every $x that is charged to the account would qualify the card for one
    * reward point.
    **/

   public static final int REWARD_RATE = 20;

   /** The total number of reward points accumulated so far. */
   private int points = 0;

   /** Keeps the class serializable. */
   private static final long serialVersionUID = 1L;

   /**
    * Constructs and initializes a reward credit card with its identifying
    * number, owner name and credit limit set to the received values.
    *
    * @param no
    *           Card number.
    * @param aName
    *           Name of the owner.
    * @param aLimit
    *           Maximum credit threshold.
    **/

   public RewardCard(int no, String aName, double aLimit) {
      // Invoking base class constructor shall be made first:
      super(no, aName, aLimit);
      IO.format("RewardCard", "1alex0"); // for trace purpose
   }

   /**
    * Constructs and initializes a reward credit card with its identifying
    * number and owner name set to the received values and the default credit
    * limit.
    *
    * @param no
    *           Card number.
    * @param aName
    *           Name of the owner.
    **/

   public RewardCard(int no, String aName) {
      // The credit limit is DEFAULT_LIMIT, 5000.00.
      this(no, aName, DEFAULT_LIMIT);
   }

   /**
    * Returns the number of reward points currently accumulated for this card.
    *
    * @return The accumulated reward points.
    **/
   public int getPointBalance() {
      return points;
   }

   /**
    * Charges the given purchase to owner's current balance through the base
    * class. If the base class accepts the charge, the reward points earned from
    * the purchase are computed using the {@code REWARD_RATE} and added to the
    * reward points balance; otherwise no points are added.
    *
    * @param amount
    *           The amount of the purchase being charged.
    * @return {@code true} if the charge was accepted, {@code false} otherwise
    * @see #REWARD_RATE
    **/
   @Override
   public boolean charge(double amount) {
      // Charge full amount of the purchase to the account:
      if (super.charge(amount)) {
         // Increase the reward points (the more the purchase
         // amount, the more the points gained)
         points += Math.floor(amount / REWARD_RATE);
         // Points come from each accepted charge on its own, rounded down, e.g. 59.99 earns 2. Two
         // charges of 10 earn nothing, while one charge of 20 earns 1.
         return true; // succeeded
      }

      // A charge the base class refuses earns no points.
      return false; // failed
   }

   /**
    * Charges the given credit amount back to the account of the card.
    *
    * @param amount
    *           The amount to be credited, a positive number.
    **/
   @Override
   public void credit(double amount) {
      // Use the super class' method:
      super.credit(amount);

      // Decrement the reward point:
      points -= Math.floor(amount / REWARD_RATE);
   }

   /**
    * Redeems the given amount of reward points. Crashes if not enough points are
    * available or the number of points is negative.
    *
    * @param point
    *           The number of reward points to be redeemed
    **/
   public void redeem(int point) {
      // The valid range is 0 to the current balance. Both checks run before the balance changes.
      ToolBox.crash(point < 0, "Negative number of points!");
      ToolBox.crash(point > points, "Number of points exceed point balance!");

      // Reduce the point balance by the redeemed amount:
      points -= point;
   }

   /**
    * Returns a text representation of this card: initial four characters become
    * 'RWRD' and followed by the substring originated from [4] to [end-1] and then
    * a ', POINTS=', and followed by the number of reward points, and then a ']'.
    * <p>
    * Calls {@code theSuperToString.substring};
    *
    * @return A formatted string representation of caller reward points.
    */
   @Override
   public String toString() {
      // Make use of the superclass toString():
      String tmp = super.toString();

      // Replace the first 4 characters:
      return new StringBuilder("RWRD").append(tmp.substring(4, tmp.length() - 1)).append(", POINTS=").append(points)
            .append("]").toString();
   }
 
   /**
    * Check if two reward cards are similar. Two reward cards are similar if they
    * have the same point balance as well as similar information as required by
    * the base class. If the <code>other</code> reference is {@code null}, then
    * {@code false} will be returned.
    * <p>
    * Calls {@code super.isSimilar}
    *
    * @param other
    *           The other reward card.
    * @return {@code true} if the cards are similar, {@code false} otherwise.
    */
   public boolean isSimilar(RewardCard other) {
      // A null card is never similar; this is checked first so that other.points is not read.
      if (other == null) {
         return false;
      }

      // Use the super class method to check the main info.
      // If main similarity test fails, then return false.
      if (super.isSimilar(other) && points == other.points) {
         // Cards are similar only when the base check passes and the point balances are equal.
         return true;
      } else {
         return false;
      }
   }

} // end of class
