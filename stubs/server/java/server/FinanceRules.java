/* Stand-in for the app's servers (test side): the rules of the app's Finance area (see Rules). */
package server;

final class FinanceRules extends Rules {
}
