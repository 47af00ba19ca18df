/*
 * Records one transaction: its date, code, reference, contact, item, quantity and amount are fixed
 * by the constructor and only read back through getters.
 */
package type.lib;

import java.io.Serializable;
import java.util.Date;

public class Trx implements Serializable {

  private Date date;
  private String code, ref;
  private Contact contact;
  private Item item;
  private int qty;
  private double amount;

  public Trx(Date date, String code, String ref, Contact contact, Item item,
          int qty, double amount) {

    // The date is copied so later changes to the caller's Date do not alter this record; a null
    // date throws NullPointerException here.
    this.date = new Date(date.getTime());
    this.code = code;
    this.ref = ref;
    this.contact = contact;
    this.item = item;
    this.qty = qty;
    this.amount = amount;
  }

  public Date getDate() {
    return this.date;
  }

  public String getCode() {
    return this.code;
  }

  public String getRef() {
    return this.ref;
  }

  public Contact getContact() {
    return this.contact;
  }

  public Item getItem() {
    return this.item;
  }

  public int getQty() {
    return this.qty;
  }

  public double getAmount() {
    return this.amount;
  }

  public String toString() {
    // Only the code and date appear in the text form.
    return "TRX code=" + code + ", date=" + date;
  }

  private static final long serialVersionUID = 1L;
}
