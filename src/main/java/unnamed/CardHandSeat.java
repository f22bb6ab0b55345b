/*
 * Draws and drives one player's seat in a card game whose hand is dealt face down and turned one
 * card at a time. layoutSeat places a result badge for seat positions 0 to 4, drawCards lays the
 * hand out as a spread, a fan or a column for that position, and paint adds the winner icon and
 * the badge. handleKey moves a cursor over the hand and turns cards; the third turn sends a packet
 * and, when HallScreen.gameType is 4, first scores the hand locally. hideCards and reset restart
 * the turn count that handleKey relies on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public class CardHandSeat extends PlayerSeat {

   private int badgeX = 0;
   private int badgeY = baseY;
   /**
    * Cards turned since the last reset or hideCards; reaching 3 triggers scoring and the packet.
    */
   private int cardTotal = 0;
   /**
    * Shared by all seats and loaded by the first constructor, so layoutSeat and paint need a seat
    * to have been constructed first.
    */
   private static Image badgeImage;

   public CardHandSeat(String n, String av, int al, String id) {
      super(n, av, al, id);
      // The local player's seat takes its server position from GameCanvas.localPlayer instead of
      // the constructor arguments.
      if(this.name.equals(GameCanvas.localPlayer.name)) {
         this.serverPosition = GameCanvas.localPlayer.position;
      }

      if(badgeImage == null) {
         badgeImage = ImageLoader.load(8);
      }

   }

   /**
    * Puts the badge above the hand for position 0, left of the icon for 1, level with the card
    * bottoms for 2 and 3, and beside the column for 4. Cases 2 and 4 read startX as it stands when
    * this runs, and drawCards rewrites startX for position 2.
    */
   public final void layoutSeat() {
      super.layoutSeat();
      switch(this.position) {
      case 0:
         this.badgeY = cardY - badgeImage.getHeight();
         this.badgeX = baseX - badgeImage.getWidth() / 2;
         break;
      case 1:
         this.badgeY = baseY - 10;
         this.badgeX = baseX - GameImages.iconT.getWidth() - badgeImage.getWidth();
         break;
      case 2:
         this.badgeY = cardY + CardRenderer.cardHeight - badgeImage.getHeight();
         this.badgeX = startX;
         break;
      case 3:
         this.badgeY = cardY + CardRenderer.cardHeight - badgeImage.getHeight();
         this.badgeX = baseX;
         break;
      case 4:
         this.badgeY = baseY - 10;
         this.badgeX = startX + CardRenderer.cardWidth + 2 - badgeImage.getWidth();
      }

   }

   public void paintOverlay(Graphics g) {
   }

   /**
    * Keys 14 and 15 move the cursor with wrap-around (key 14 from card 0 goes to the last card);
    * key 12 turns the card under the cursor only if it is still covered.
    */
   public void handleKey(int key) {
      if (this.cards != null) {
         if (this.cards == null) {
            return;
         }

         if (key == 14) {
            --cursor;
            if (cursor < 0) {
               cursor = this.cards.length - 1;
               return;
            }
         } else if (key == 15) {
            cursor = (cursor + 1) % this.cards.length;
            return;
         } else if (key == 12 && this.covered[cursor]) {
            this.covered[cursor] = false;
            // cardTotal counts the cards turned; a card already face up is not counted again.
            ++this.cardTotal;
            // The packet below is sent for every game type; only gameType 4 shows a local score
            // first.
            if (this.cardTotal == 3) {
               int[] d = this.cards;
               String message = null;
               if (HallScreen.gameType == 4) {
                  int index = 0;
                  boolean twoSpade = false;
                  boolean allSameRank = true;
                  int rankFirst = -1;

                  int total;
                  for(total = 0; index < d.length; ++index) {
                     // rank 1..13 and suit index of the card
                     int[] card = new int[]{d[index] % 13 + 1, d[index] / 13};
                     total += card[0] > 10 ? 10 : card[0];
                     if (card[0] == 1 && card[1] == 2) {
                        twoSpade = true;
                     }

                     if (rankFirst == -1) {
                        rankFirst = card[0];
                     } else if (card[0] != rankFirst) {
                        allSameRank = false;
                     }
                  }

                  // The score is the rank sum mod 10 (J, Q and K count 10), with 0 counted as 10;
                  // ranks 4, 6 and 10 sum to 20 and score 10.
                  if ((index = total % 10) == 0) {
                     index = 10;
                  }

                  // Three equal ranks beat any score: codes 0, 13 and 26 all have rank 1 and give
                  // "Sáp 1". Codes 26, 8 and 12 (ranks 1, 9, 13, the first with suit index 2)
                  // total 1 + 9 + 10 = 20, score 10 and give "10 Át rô".
                  if (allSameRank) {
                     message = "Sáp " + rankFirst;
                  } else if (index == 10 && twoSpade) {
                     message = "10 Át rô";
                  } else {
                     message = index + " điểm";
                  }

                  this.showMessage(message);
               }

               try {
                  // A failure here is ignored; cardTotal has passed 3 by any later turn, so the
                  // packet is not sent again.
                  Packet p = new Packet((byte)-86);
                  ConnectionManager.getInstance().send(p);
               } catch (Exception e) {
               }
            }
         }

      }
   }

   public void paint(Graphics g, boolean threadSuspended) {
      super.paint(g, threadSuspended);
      this.paintBadge(g);
      // Results 0 and below, including the -1 set by reset, draw no badge.
      if(this.result != 0 && this.result >= 0) {
         int w = badgeImage.getWidth();
         int h = badgeImage.getHeight();
         // Anchor 20 is Graphics.TOP | LEFT, so the badge's top-left corner is badgeX, badgeY, and
         // the number sits near its centre.
         g.drawImage(badgeImage, this.badgeX, this.badgeY, 20);
         Fonts.drawString(g, "" + this.result, this.badgeX + w / 2 - 3, this.badgeY + h / 2 - 5, 11141130, 20);
      }

   }

   public final void paintChip(Graphics g) {
   }

   protected void paintBadge(Graphics g) {
      if(winner) {
         g.drawImage(GameImages.winnerIcon, iconX, iconY, anchor);
      }

   }

   /**
    * Position 0 spreads the hand, overlapping cards that do not fit: with screen width 240, card
    * width 30 and 10 cards, totalWidth is 234, startX 3 and each card steps (234 - 30) / 9 = 22
    * pixels.
    */
   protected void drawCards(Graphics g) {
      if(this.cards != null) {
         int rankWidth = 0;
         if(this.position == 0) {
            totalWidth = GameCanvas.screenWidth - 6;
            if(totalWidth >= CardRenderer.cardWidth * this.cards.length) {
               totalWidth = CardRenderer.cardWidth * this.cards.length;
            }

            startX = (GameCanvas.screenWidth - totalWidth) / 2;
            if(this.cards.length > 1) {
               rankWidth = (totalWidth - CardRenderer.cardWidth) / (this.cards.length - 1);
            }

            for(int i = 0; i < this.cards.length; ++i) {
               CardRenderer.drawCard(g, faceUp, this.cards[i], startX + i * rankWidth + CardRenderer.cardWidth / 2, cardY - marks[i], anchor, covered[i]);
            }
         } else if(this.position != 1 && this.position != 4) {
            if(this.position == 2) {
               startX = GameCanvas.screenWidth / 2 + (GameCanvas.screenWidth / 2 - (this.cards.length - 1) * (CardRenderer.cardGap << 1) + CardRenderer.cardWidth) / 2;
            } else {
               startX = (GameCanvas.screenWidth / 2 - (this.cards.length - 1) * (CardRenderer.cardGap << 1) + CardRenderer.cardWidth) / 2;
            }

            for(int i = 0; i < this.cards.length; ++i) {
               CardRenderer.drawCard(g, faceUp, this.cards[i], startX + (i + 1) * (CardRenderer.cardGap << 1), cardY - marks[i], anchor, false);
            }
         } else {
            // Positions 1 and 4 stack cards at half a card height each; cardY is recomputed every
            // paint to keep the column centred.
            cardY = (GameCanvas.screenHeight - (this.cards.length - 1) * (CardRenderer.cardGap << 1) - CardRenderer.cardHeight) / 2 + 5;

            for(int i = 0; i < this.cards.length; ++i) {
               CardRenderer.drawCard(g, faceUp, this.cards[i], startX, cardY + (i + 1) * (CardRenderer.cardHeight >> 1), anchor, false);
            }
         }

         // The marker uses the spread's step; with one card rankWidth is 0 and it sits half a card
         // width in. A mark of 10 on the card hides it.
         if(this.name.equals(GameCanvas.localPlayer.name) && this.cards.length > 0) {
            int _rankWidth1 = rankWidth / 2;
            if(rankWidth == 0) {
               _rankWidth1 = CardRenderer.cardWidth / 2;
            }

            if(marks[cursor] != 10) {
               g.drawImage(GameImages.tabIcons[0], startX + cursor * rankWidth + _rankWidth1, cardY - CardRenderer.cardHeight, anchor);
            }
         }
      }

   }

   /**
    * Only -1 entries are replaced; real card codes stay.
    */
   public void fillEmptySlots(int fillCard) {
      if(this.cards != null) {
         for(int i = 0; i < this.cards.length; ++i) {
            if(this.cards[i] == -1) {
               this.cards[i] = fillCard;
            }
         }
      }

   }

   public void reset() {
      super.reset();
      // result -1 hides the badge until a new result arrives.
      this.result = -1;
      this.cardTotal = 0;
      this.setVisible(true);
   }

   /**
    * Ba cây: the dealt cards lie face down until they are turned one by one.
    */
   public final void hideCards() {
      for(int i = 0; i < this.cards.length; ++i) {
         this.covered[i] = true;
      }

      this.cardTotal = 0;
   }

   public final void setPlayerIndex(int i) {
      this.position = i;
   }
}
