/* Stand-in for the app's servers (test side): the rules of the app's BuyCar area (see Rules). */
package server;

final class BuyCarRules extends Rules {
}
