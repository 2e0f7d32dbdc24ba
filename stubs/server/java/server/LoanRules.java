/* Stand-in for the app's servers (test side): the rules of the app's Loan area (see Rules). */
package server;

final class LoanRules extends Rules {
}
