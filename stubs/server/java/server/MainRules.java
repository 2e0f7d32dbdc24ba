/* Stand-in for the app's servers (test side): the rules of the app's Main area (see Rules). */
package server;

final class MainRules extends Rules {
}
