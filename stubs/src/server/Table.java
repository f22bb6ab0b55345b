/* Stand-in for the game server (not the real one): one table, its seats and the round played at it (winner rule: StandInServer). */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import server.StandInServer.Out;

final class Table {
    static final int SAM_SECONDS = 10;
    final int game, id, stake, minCoin;
    final String password;
    final Client[] seats;
    Client owner;
    boolean playing;
    // The round: its players in turn order (the first seat moves on each round), whose turn it is.
    final List<Client> round = new ArrayList<Client>();
    int turn, start, roundNo;
    final List<Integer> deck = new ArrayList<Integer>(), board = new ArrayList<Integer>();
    int lastDiscard = -1; // Phỏm: the discard the player on turn may still eat
    Client discarder, leader; // Phỏm: who discarded it; Tiến lên / Sâm: who played the lead
    boolean drew, waiting; // Phỏm: drew or ate this turn; Sâm announce window / Xì tố choosing
    int pot, maxPut, street;

    Table(int game, int id, int stake, int minCoin, String password) {
        this.game = game;
        this.id = id;
        this.stake = stake;
        this.minCoin = minCoin;
        this.password = password;
        seats = new Client[game == 0 || game == 1 || game == 6 ? 4 : 5];
    }

    boolean betting() {
        return game == 2 || game == 5 || game == 8;
    }

    int count() {
        int n = 0;
        for (Client s : seats)
            if (s != null)
                n++;
        return n;
    }

    Client playerOnTurn() {
        return round.get(turn);
    }

    /** One row of the table list (2, 44). */
    Out row(Out o) {
        return o.s(id).b(game).b(0).b(password.length() > 0 ? 1 : 0).i(stake).i(count()).i(minCoin).b(count());
    }

    /** 3 (short table, UTF password, int -1); pass null = invited, no password asked. */
    void join(Client c, String pass) {
        String refusal = c.table == this ? "Bạn đang ở bàn này." : pass != null && password.length() > 0 && !password.equals(pass) ? "Sai mật khẩu bàn chơi."
            : c.acc.money < minCoin ? "Bạn cần có ít nhất " + minCoin + " Xu để vào bàn này." : count() == seats.length ? "Bàn đã đủ người." : null;
        if (refusal != null) {
            new Out(3).b(0).u(refusal).to(c);
            return;
        }
        if (c.table != null)
            c.table.leave(c);
        int seat = 0;
        while (seats[seat] != null)
            seat++;
        seats[seat] = c;
        c.table = this;
        c.room = game;
        c.ready = false;
        c.clearRound();
        if (owner == null)
            owner = c;
        Out o = new Out(3).b(1).b(game).s(id).i(stake).b(0).u(owner.name()).b(count()).i(minCoin).z(playing).i(0).i(0);
        for (Client s : seats)
            if (s != null)
                o.u(s.name()).b(1).i(s.acc.money).b(-1).z(s.ready).i(s.acc.score).u(s.acc.rank());
        o.to(c);
        new Out(-111).s(id).to(c);
        Out j = new Out(19).s(seat).u(c.name()).b(1).i(c.acc.money).b(-1).i(c.acc.score).u(c.acc.rank());
        for (Client s : seats)
            if (s != c)
                j.to(s);
        StandInServer.update(this);
        if (game == 8 && !playing && count() > 1)
            start();
    }

    /** 16: everyone (the leaver too) gets 16 short seat, UTF owner, UTF leaver; a round goes on without him. */
    void leave(Client c) {
        int seat = Arrays.asList(seats).indexOf(c);
        if (seat < 0)
            return;
        seats[seat] = null;
        c.table = null;
        c.ready = false;
        if (owner == c) {
            owner = null;
            for (Client s : seats)
                if (owner == null)
                    owner = s;
        }
        Out o = new Out(16).s(seat).u(owner == null ? "" : owner.name()).u(c.name());
        o.to(c).to(this);
        if (playing)
            drop(c);
        StandInServer.update(this);
    }

    /** 15 from the owner. */
    void startBy(Client c) {
        String refusal = c != owner ? "Bạn không phải chủ bàn." : playing ? "Ván đang chơi." : count() < 2 ? "Bàn chưa có người chơi khác." : null;
        if (refusal != null)
            new Out(45).u(refusal).to(c);
        else
            start();
    }

    /** 48 between rounds: ready toggles (-88 to all); Poker starts when two are ready. */
    void ready(Client c) {
        c.ready = !c.ready;
        Out o = new Out(-88).s(0).b(count());
        int n = 0;
        for (Client s : seats)
            if (s != null) {
                o.u(s.name()).z(s.ready);
                if (s.ready && s != owner)
                    n++;
            }
        o.to(this);
        if (playing)
            return;
        if (game == 8 && (owner.ready ? n + 1 : n) >= 2)
            start();
        else if (game != 8 && n == count() - 1 && n > 0)
            new Out(15).b(0).u("Mọi người đã sẵn sàng, mời bạn bắt đầu.").to(owner);
    }

    void deal(Client p, int n) {
        for (int i = 0; i < n; i++)
            p.hand.add(deck.remove(deck.size() - 1));
    }

    /** Deals to every seated player (15 byte 1, int n, own cards, byte n, names) and opens the round. */
    void start() {
        playing = true;
        roundNo++;
        round.clear();
        deck.clear();
        board.clear();
        for (int i = 0; i < seats.length; i++) {
            Client s = seats[(start + i) % seats.length];
            if (s != null) {
                s.clearRound();
                round.add(s);
            }
        }
        start = (start + 1) % seats.length;
        for (int i = 0; i < 52; i++)
            deck.add(i);
        Collections.shuffle(deck);
        for (Client p : round)
            deal(p, game == 1 ? 13 : game == 6 ? 10 : game == 0 ? 9 : game == 2 || game == 8 ? 2 : 3);
        if (game == 0)
            deal(round.get(0), 1);
        for (Client p : round) {
            Out o = new Out(15).b(1).i(p.hand.size()).bytes(p.hand).b(round.size());
            for (Client q : round)
                o.u(q.name());
            o.to(p);
        }
        turn = pot = maxPut = street = 0;
        lastDiscard = -1;
        leader = null;
        drew = game == 0;
        waiting = game == 2 || game == 6;
        if (game == 0 || game == 1) {
            ask(playerOnTurn());
        } else if (game == 6) {
            new Out(-106).b(0).b(SAM_SECONDS).to(this);
            final int r = roundNo;
            StandInServer.TIMER.schedule(new TimerTask() {
                public void run() {
                    synchronized (StandInServer.LOCK) {
                        if (playing && waiting && roundNo == r)
                            open();
                    }
                }
            }, SAM_SECONDS * 1000L + 500);
        } else if (game == 8) {
            Client sb = round.get(0), bb = round.get(1);
            sb.put = pay(sb, stake);
            bb.put = pay(bb, 2 * stake);
            maxPut = Math.max(sb.put, bb.put);
            new Out(-118).u(sb.name()).u(bb.name()).i(pot).to(this);
            coins();
            turn = 1;
            Client n = nextBettor();
            if (n == null)
                advance();
            else
                ask(n);
        } else if (game != 4) {
            for (Client p : round)
                pay(p, stake);
            new Out(105).i(pot).to(this);
            coins();
            if (game == 5)
                startBetting();
        }
    }

    /** 25: whose turn; betting games add what he owes. */
    void ask(Client p) {
        turn = round.indexOf(p);
        Out o = new Out(25).u(p.name());
        if (betting())
            o.i(maxPut - p.put);
        o.to(this);
    }

    /** Sâm window closed (all skipped or time out) / Xì tố: all have shown a card. */
    void open() {
        waiting = false;
        if (game == 6)
            ask(playerOnTurn());
        else
            startBetting();
    }

    boolean allDone() {
        for (Client p : round)
            if (!p.folded && !p.done)
                return false;
        return true;
    }

    /** The next player after the turn who may play: Phỏm not laid down, Tiến lên / Sâm not passed. */
    Client after(int i) {
        for (int k = 1; k <= round.size(); k++) {
            Client p = round.get((i + k) % round.size());
            if (game == 0 ? !p.laid : !p.passed)
                return p;
        }
        return null;
    }

    Client fewest() {
        Client w = null;
        for (Client s : seats)
            if (s != null && round.contains(s) && (w == null || s.hand.size() < w.hand.size()))
                w = s;
        return w;
    }

    static List<Integer> readCards(DataInputStream in) throws IOException {
        List<Integer> cards = new ArrayList<Integer>();
        for (int n = in.readInt(); n > 0; n--)
            cards.add((int) in.readByte());
        return cards;
    }

    /** A request made at the table (48, 4, 5, 6, 7, -84, 58, 59, 60, 25, -86). */
    void move(Client c, int type, DataInputStream in) throws IOException {
        if (!playing || !round.contains(c)) {
            if (type == 48)
                ready(c);
            return;
        }
        boolean onTurn = playerOnTurn() == c && !waiting;
        switch (type) {
        case 48:
            if (betting())
                bet(c, 48, 0);
            else if (game == 1 || game == 6)
                pass(c);
            return;
        case 59:
        case 60:
            if (betting())
                bet(c, type, type == 59 ? in.readInt() : 0);
            return;
        case 5:
            if (game != 0 || !onTurn || drew || c.discards.size() >= 4 || deck.isEmpty()) {
                new Out(5).b(-1).to(c);
                return;
            }
            deal(c, 1);
            drew = true;
            lastDiscard = -1;
            for (Client s : seats)
                if (s != null)
                    new Out(5).b(s == c ? c.hand.get(c.hand.size() - 1) : 99).u(c.name()).to(s);
            return;
        case 6:
            if (game != 0 || !onTurn || drew || lastDiscard < 0 || c.discards.size() >= 4) {
                new Out(6).b(-1).to(c);
                return;
            }
            discarder.discards.remove(Integer.valueOf(lastDiscard));
            c.hand.add(lastDiscard);
            drew = true;
            new Out(6).b(0).u(c.name()).u(discarder.name()).b(lastDiscard).to(this);
            lastDiscard = -1;
            return;
        case 4:
            in.readShort();
            List<Integer> cards = game == 0 ? new ArrayList<Integer>(Collections.singletonList((int) in.readByte())) : readCards(in);
            if (!onTurn || cards.isEmpty() || !c.hand.containsAll(cards) || (game == 0 ? !drew || c.discards.size() >= 4 : game != 1 && game != 6)) {
                new Out(4).b(-1).to(c);
                return;
            }
            c.hand.removeAll(cards);
            if (game == 0) {
                c.discards.add(cards.get(0));
                lastDiscard = cards.get(0);
                discarder = c;
                drew = false;
            } else {
                leader = c;
            }
            Client next = c.hand.isEmpty() ? null : after(turn);
            new Out(4).b(0).u(c.name()).u(next == null ? "" : next.name()).i(cards.size()).bytes(cards).to(this);
            if (next == null)
                end(c);
            else if (game == 0 && next.discards.size() < 4 && deck.isEmpty())
                end(fewest());
            else
                turn = round.indexOf(next);
            return;
        case 7: {
            List<List<Integer>> melds = new ArrayList<List<Integer>>();
            if (in.readShort() == 1)
                for (int n = in.readByte(); n > 0; n--)
                    melds.add(readCards(in));
            boolean ok = game == 0 && onTurn && !c.laid && c.discards.size() >= 4;
            for (List<Integer> m : melds)
                ok &= c.hand.containsAll(m);
            if (!ok) {
                new Out(7).b(-1).to(c);
                return;
            }
            c.laid = true;
            lastDiscard = -1;
            Out o = new Out(60).i(melds.size()).u(c.name());
            for (List<Integer> m : melds) {
                c.hand.removeAll(m);
                o.i(m.size()).bytes(m);
            }
            Client n = after(turn);
            o.u(n == null ? "" : n.name()).to(this);
            if (n == null || c.hand.isEmpty())
                end(fewest());
            else
                turn = round.indexOf(n);
            return;
        }
        case -84:
            int announce = in.readByte();
            if (game != 6 || !waiting || c.done)
                return;
            c.done = true;
            if (announce == 1) {
                waiting = false;
                turn = round.indexOf(c);
                new Out(-106).b(1).u(c.name()).to(this);
            } else if (allDone()) {
                open();
            }
            return;
        case 58:
            int card = in.readByte();
            if (game != 2 || !waiting || c.done || !c.hand.contains(card))
                return;
            c.done = true;
            if (c.hand.get(0) == card)
                Collections.swap(c.hand, 0, 1);
            new Out(58).u(c.name()).b(card).to(this);
            if (allDone())
                open();
            return;
        case -86:
            if (game == 4 && !c.done) {
                c.done = true;
                if (allDone())
                    showdown();
            }
            return;
        case 25:
            if (game == 4 && !c.acted) {
                c.acted = true;
                new Out(26).u(c.name()).u(owner.name()).i(stake).to(this);
            }
            return;
        }
    }

    /** Tiến lên / Sâm pass: 48 UTF passer, UTF next, bool new lead (all others passed). */
    void pass(Client c) {
        if (playerOnTurn() != c || waiting || leader == null || leader == c)
            return;
        c.passed = true;
        Client next = after(turn);
        boolean open = next == null || next == leader;
        if (open) {
            next = leader;
            leader = null;
            for (Client p : round)
                p.passed = false;
        }
        turn = round.indexOf(next);
        new Out(48).u(c.name()).u(next.name()).z(open).to(this);
    }

    int pay(Client p, int amount) {
        amount = Math.max(0, Math.min(amount, p.acc.money));
        p.acc.money -= amount;
        p.total += amount;
        pot += amount;
        return amount;
    }

    int alive() {
        int n = 0;
        for (Client p : round)
            if (!p.folded)
                n++;
        return n;
    }

    Client survivor() {
        for (Client p : round)
            if (!p.folded)
                return p;
        return null;
    }

    /** The next player after the turn who still has to act this street, or null when it is done. */
    Client nextBettor() {
        if (alive() < 2)
            return null;
        for (int k = 1; k <= round.size(); k++) {
            Client p = round.get((turn + k) % round.size());
            if (!p.folded && p.acc.money > 0 && (!p.acted || p.put < maxPut))
                return p;
        }
        return null;
    }

    /**
     * 60 short 0 check / call, 59 int chips put in (raise, all-in), 48 fold. Answers 60 int put, UTF
     * name | 59 int pot, int raise, int 0, UTF name | 48 UTF name; then UTF next ("" none), int owed.
     */
    void bet(Client c, int type, int amount) {
        if (waiting || playerOnTurn() != c || c.folded) {
            new Out(45).u("Chưa đến lượt bạn.").to(c);
            return;
        }
        int put = 0, raise = 0;
        if (type == 48) {
            c.folded = true;
        } else {
            int owed = maxPut - c.put;
            put = pay(c, type == 59 ? Math.max(amount, owed) : owed);
            c.put += put;
            if (c.put > maxPut) {
                raise = c.put - maxPut;
                maxPut = c.put;
                for (Client p : round)
                    p.acted = false;
            }
        }
        c.acted = true;
        Client next = nextBettor();
        Out o = type == 48 ? new Out(48).u(c.name()) : raise > 0 ? new Out(59).i(pot).i(raise).i(0).u(c.name()) : new Out(60).i(put).u(c.name());
        o.u(next == null ? "" : next.name()).i(next == null ? 0 : maxPut - next.put).to(this);
        coins();
        if (alive() < 2)
            end(survivor());
        else if (next == null)
            advance();
        else
            turn = round.indexOf(next);
    }

    /** Street over: Poker board (33), Xì tố a card each (-85), else the showdown. */
    void advance() {
        for (Client p : round) {
            p.put = 0;
            p.acted = false;
        }
        maxPut = 0;
        street++;
        if (game == 5 || street > 3) {
            showdown();
            return;
        }
        if (game == 8) {
            for (int n = street == 1 ? 3 : 1; n > 0; n--)
                board.add(deck.remove(deck.size() - 1));
            new Out(33).i(board.size()).bytes(board).to(this);
        } else {
            Out o = new Out(-85).b(alive());
            for (Client p : round)
                if (!p.folded) {
                    deal(p, 1);
                    o.u(p.name()).b(p.hand.get(p.hand.size() - 1));
                }
            o.to(this);
        }
        startBetting();
    }

    void startBetting() {
        int n = 0;
        for (Client p : round)
            if (!p.folded && p.acc.money > 0)
                n++;
        if (n < 2) {
            advance();
            return;
        }
        turn = round.size() - 1;
        ask(nextBettor());
    }

    static int sum(Client p) {
        int s = 0;
        for (int c : p.hand)
            s += c % 13 + 1;
        return s;
    }

    /** Hands shown (32), named (-101, not Ba cây), then the result. */
    void showdown() {
        Client w = null;
        for (Client s : seats)
            if (s != null && round.contains(s) && !s.folded && (w == null || sum(s) > sum(w)))
                w = s;
        for (Client p : round)
            if (!p.folded) {
                List<Integer> h = new ArrayList<Integer>(p.hand);
                while (game == 2 && h.size() < 5)
                    h.add(-1);
                new Out(32).u(p.name()).i(h.size()).bytes(h).to(this);
            }
        if (game != 4) {
            Out o = new Out(-101).b(alive());
            for (Client p : round)
                if (!p.folded)
                    o.u(p.name()).i(sum(p)).b(-1).b(game == 8 && p == w ? 1 : 0).b(p.hand.size() + 2).b(0).b(0).bytes(p.hand);
            o.to(this);
        }
        end(w);
    }

    /**
     * Round over: 114 byte n, n x (UTF name, byte place, int money won or lost), then 69. Hand
     * games: every other player pays the winner the stake; betting games: the winner takes the pot.
     */
    void end(Client w) {
        playing = waiting = false;
        List<Client> order = new ArrayList<Client>();
        if (w != null)
            order.add(w);
        for (int n = 0; n <= 52; n++)
            for (Client s : seats)
                if (s != null && s != w && round.contains(s) && (betting() ? n == 0 : s.hand.size() == n))
                    order.add(s);
        if (!betting()) {
            pot = 0;
            for (Client p : order)
                p.total = p == w ? 0 : pay(p, stake);
        }
        if (w != null)
            w.acc.money += pot;
        Out o = new Out(114).b(order.size());
        for (int k = 0; k < order.size(); k++) {
            Client p = order.get(k);
            int m = (p == w ? pot : 0) - p.total;
            o.u(p.name()).b(Math.min(k + 1, 4)).i(m);
            p.acc.score += m;
            if (p == w)
                p.acc.wins++;
            else
                p.acc.losses++;
        }
        o.to(this);
        for (Client s : seats)
            if (s != null)
                s.ready = false;
        coins();
    }

    /** 69 byte n, n x (UTF name, int coin, int score): the seats' coins. */
    void coins() {
        Out o = new Out(69).b(count());
        for (Client s : seats)
            if (s != null) {
                s.acc.maxMoney = Math.max(s.acc.maxMoney, s.acc.money);
                o.u(s.name()).i(s.acc.money).i(s.acc.score);
            }
        o.to(this);
    }

    /** A player left during the round: he is out of it, the turn moves on, one left wins. */
    void drop(Client p) {
        int i = round.indexOf(p);
        if (i < 0)
            return;
        boolean was = i == turn;
        round.remove(i);
        int n = round.size();
        if (i < turn)
            turn--;
        else if (was && n > 0)
            turn = (i + n - 1) % n;
        if (p == discarder || was)
            lastDiscard = -1;
        if (alive() < 2) {
            if (survivor() != null)
                end(survivor());
            playing = false;
        } else if (waiting || game == 4) {
            if (allDone())
                if (game == 4)
                    showdown();
                else
                    open();
        } else if (betting()) {
            if (was) {
                Client next = nextBettor();
                if (next == null)
                    advance();
                else
                    ask(next);
            }
        } else if (game == 0) {
            if (was) {
                drew = false;
                Client next = after(turn);
                if (next == null)
                    end(fewest());
                else
                    ask(next);
            }
        } else if (was || p == leader) {
            Client next = was ? after(turn) : playerOnTurn();
            boolean open = p == leader || next == leader;
            if (open) {
                leader = null;
                for (Client q : round)
                    q.passed = false;
            }
            turn = round.indexOf(next);
            new Out(48).u(p.name()).u(next.name()).z(open).to(this);
        }
    }
}
