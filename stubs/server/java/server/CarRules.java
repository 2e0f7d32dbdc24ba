/* Stand-in for the app's servers (test side): the rules of the app's Car area (see Rules). */
package server;

final class CarRules extends Rules {
}
