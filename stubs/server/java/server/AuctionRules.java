/* Stand-in for the app's servers (test side): the rules of the app's Auction area (see Rules). */
package server;

final class AuctionRules extends Rules {
}
