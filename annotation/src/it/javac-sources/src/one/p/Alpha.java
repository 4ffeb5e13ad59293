package p; public class Alpha { Beta beta; }
